package com.tf.thinkdroid.common.image;

import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.ImageProperties;
import com.seltatec.io.RoBinary;

/**
 * FV에서 필요한 기능을 정의한다.
 *
 */
public interface PictureBoard {
    
    /**
     * 그래픽을 로드한다. 
     * 
     * @param rb 이미지데이터
     * @param formatCode 이미지 포맷
     */
    public void load(RoBinary rb, int formatCode);
    
    /**
     * 그래픽 폭 크기를 조사한다.
     * 
     * @return 그래픽 폭 크기.
     */
    public int getWidth();
    
    /**
     * 그래픽 세로 크기를 조사한다.
     * 
     * @return 그래픽 세로 크기.
     */
    public int getHeight();
    
    /**
     * 그래픽을 렌더링한다.
     * 
     * @param width 렌더링된 그래픽의 가로 크기.
     * @param height 렌더링된 그래픽의 새로 크기.
     * @param properties 렌더링 설정
     */
    public Drawable render(int width, int height, ImageProperties properties);
    
    /**
     * 로드한 그래픽을 해제한다. 더 이상 그래픽을 파싱할 필요가 없을 때 호출한다.
     */
    public void release();
}
