package com.lordedor.show.animation;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;

/** 슬라이드의 애니메이션 타이밍 구성을 검사합니다. */
public final class TimingChecker {

	private OverlayPaintState state = new OverlayPaintState();
	/** 애니메이션의 상태를 나타냅니다. */
	AnimationTimeline timeline = new AnimationTimeline();

	/**
	 * 슬라이드의 타이밍 구성을 확인합니다.
	 * 
	 * @param slide 확인할 슬라이드입니다.
	 * @return 타이밍 정보가 있고, 첫 타이밍 노드의 첫 자식이 없거나 자식 노드를 가지고 있으면 <code>true</code>, 그렇지 않으면 <code>false</code>
	 */
	public static boolean hasSingleEffect(final Slide slide) {
		// Returns false when the slide has no timing. With timing, it returns false only when the
		// first sequence's first child has no child nodes; otherwise it returns true.
		boolean result = true;

		SlideTiming timing = slide.timing;

		// 슬라이드의 애니메이션 정보를 획득
		boolean flag = false;
		if (timing != null) {
			// 컨테이너 형식의 타이밍 리스트를 가져옵니다.
			CTTimeNodeList timing_list = timing.getTimeNodeList();
			if (timing_list != null) {
				// 타이밍 객체 중 컨테이너 형식의 첫번째 객체를 가져옵니다.
				DocElement seq = timing_list.getFirstChildNode();
				if (seq != null) {
					DocElement par = seq.getFirstChildNode();
					if (par != null && !par.hasChildNodes()) {
						flag = true;
					}
				}
			}

			if (flag == false) {
				return result;
			}
		}

		return false;
	}

}
