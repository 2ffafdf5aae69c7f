/*
 * Supplies the rows of the comment list in the edit dialog. Each row shows its 1-based number and
 * the comment text, and the row at the selected position gets a highlight colour. The list passed
 * to the constructor is used directly, so remove() changes it in place.
 */
package com.tf.thinkdroid.write.ni.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tf.thinkdroid.write.ni.R;

import java.util.ArrayList;

/**
 * ArrayList Adapter for MemoList
 */
class MemoArrayListAdapter extends BaseAdapter {
	
	public MemoArrayListAdapter(Context context, ArrayList array) {
		inflater = LayoutInflater.from(context);
		mMemoList = array;
	}
	
	@Override
	public int getCount() {
		return mMemoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMemoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Removing shifts later items down one position, matching the comment indices after a
	 * deletion.
	 */
	public void remove(int position){
        mMemoList.remove(position);
	}
	
    public void setSelectedPosition(int pos){  
        mSelectedPosition = pos;  
        // inform the view of this change  
        notifyDataSetChanged();  
    }  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String sNum = "";
		// Position 0 with the text "abc" becomes "1 : abc".
		sNum = "" +  (position + 1);
		sNum =  sNum + " : "+ (String) mMemoList.get(position);
		
		View listItemView = convertView;
		// A recycled row view is reused; a new one is inflated only when none is given.
		if (convertView == null)
			listItemView = inflater.inflate(R.layout.write_simple_list_item, null);
		TextView tx = (TextView)listItemView.findViewById(R.id.memo_list_item);
		tx.setText(sNum);
		
		// The background is set in both cases, so a recycled view never keeps an old highlight.
		if( mSelectedPosition == position ){
			listItemView.setBackgroundColor(0xffBBF1FF);
		}else{
			listItemView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return listItemView;
	}
	
	private ArrayList mMemoList = new ArrayList();
	private LayoutInflater inflater = null;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int mSelectedPosition = -1;
	
}
