/*
 * Caches child views per parent view in a SparseArray stored as that view's tag, so each id is
 * looked up with findViewById once and later calls return the cached view, cast to the caller's
 * type.
 */
package com.elbefen.mynciclib.helper;

import android.util.SparseArray;
import android.view.View;

/**
 *找到控件不用每次都要强转控件  ViewHolder.get(mConvertView, R.id.date);
 * 
 *
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")  
    public static <T extends View> T get(View view, int id) {  
        SparseArray<View> viewHolder= (SparseArray<View>) view.getTag();
      //获取布局内的控件的集合
        if(viewHolder==null){
          viewHolder=new SparseArray<View>();
          //如果是空的，建一个，并存放到view.getTag()中去，key 和值
          view.setTag(viewHolder);
          }
        View childView = viewHolder.get(id);
      //这里是子view的容器，如果存在这个id的控件就获取
        if (childView == null) {
      //否则就从布局里findviewByid
          childView = view.findViewById(id);
          viewHolder.put(id, childView);
          //把他存进去缓存getTag，容器里
          }
        // The cast is unchecked; asking for the wrong view type fails where the caller assigns the
        // result.
        return (T) childView;
           }

}
