/*
 * Static helpers that adjust Android views. They add a filter that strips character styling from
 * typed or pasted text, plus a keyboard hide on focus loss, to search and edit fields. They also
 * find the nearest common ancestor of two views, cap text length, gray out disabled menu icons,
 * and set layout or text direction on API levels that support it. The setup methods swallow any
 * failure and log it only in debug builds, and the direction helpers do nothing below API 17.
 */
package com.tf.thinkdroid.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.tf.base.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 뷰 관련 유틸 메서드 모아둠.
 */
public final class ViewUtils {

   /**
    * 검색뷰의 입력창에 입력되는 글자에서 CharacterStyle 스팬을 제거하는 필터를 추가하고,
    * 포커스를 잃으면 키보드를 숨긴다.
    *
    * @param view 대상 검색뷰.
    */
   public static void setupSearchView(final Context context, SearchView view) {

      try {

         // Finds the platform search view's internal text field by resource name. If no such view
         // exists, the next call throws, and the catch below absorbs it.
         final int id = context.getResources().getIdentifier("android:id/search_src_text", null, null);
         EditText editText = (EditText) view.findViewById(id);
         InputFilter[] filters = editText.getFilters();
         List<InputFilter> filterList = new ArrayList<InputFilter>();
         // Existing filters are kept and the styling filter is appended, so it runs after them.
         filterList.addAll(Arrays.asList(filters));
         filterList.add(new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

               // Removes CharacterStyle spans, such as color or bold from pasted text, from the
               // source in place. Returning null keeps the source text, now without those spans,
               // and non-Spannable input passes through untouched.
               if(source instanceof Spannable) {

                  Spannable spannable = (Spannable) source;
                  Object[] spans = spannable.getSpans(start, end, Object.class);

                  for(Object span : spans) {

                     if(span instanceof CharacterStyle) {

                        spannable.removeSpan(span);
                     }
                  }
               }

               return null;
            }
         });
         editText.setFilters(filterList.toArray(new InputFilter[0]));
         // Replaces any focus listener already set on the field.
         editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

               if(!hasFocus) {

                  // The context must be an Activity; this cast runs when focus is lost, outside
                  // the surrounding try.
                  hideKeyboard((Activity) context);
               }
            }
         });
      } catch (Throwable t) {

         if(DebugLog.isDebugEnabled()) {

            Log.d("ViewUtils", "error on searchview.", t);
         }
      }
   }

   /**
    * 편집뷰에 입력되는 글자에서 CharacterStyle 스팬을 제거하는 필터를 기존 필터 뒤에 추가하고,
    * 포커스를 잃으면 키보드를 숨긴다.
    *
    * @param view 대상 편집뷰.
    */
   public static void setupEditText(final Context context, EditText view) {

      try {

         InputFilter[] filters = view.getFilters();
         List<InputFilter> filterList = new ArrayList<InputFilter>();
         filterList.addAll(Arrays.asList(filters));
         // Same styling filter as in setupSearchView, appended after this field's existing
         // filters.
         filterList.add(new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

               if(source instanceof Spannable) {

                  Spannable spannable = (Spannable) source;
                  Object[] spans = spannable.getSpans(start, end, Object.class);

                  for(Object span : spans) {

                     if(span instanceof CharacterStyle) {

                        spannable.removeSpan(span);
                     }
                  }
               }

               return null;
            }
         });
         view.setFilters(filterList.toArray(new InputFilter[0]));
         view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

               if(!hasFocus) {

                  hideKeyboard((Activity) context);
               }
            }
         });
      } catch (Throwable t) {

         if(DebugLog.isDebugEnabled()) {

            Log.d("ViewUtils", "error on editortext.", t);
         }
      }
   }

   private static void hideKeyboard(Activity activity) {

      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // The decor view's token identifies the whole window, so the keyboard hides whichever child
      // had focus.
      imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
   }

   /**
    * Find a common ViewParent for the two views.
    * Returns the nearest ancestor of aChild1 that is also an ancestor of aChild0,
    * or null if either view is null or no common parent exists.
    * @param aChild0 null or a child view
    * @param aChild1 null or a child view
    * @return null or a common parent of aChild0 and aChild1
    */
   public static ViewParent findCommonParent(View aChild0, View aChild1) {

      if (aChild0 == null || aChild1 == null) {
          return null;
      }

      // Store every parent to parent set
      HashSet<View> parentSet = new HashSet<View>();
      // Collects every View ancestor of aChild0, not aChild0 itself. The walk stops at the first
      // parent that is not a View, such as the view root.
      ViewParent parent = aChild0.getParent();
      while (parent instanceof View) {
          View v = (View) parent;
          parentSet.add(v);
          parent = parent.getParent();
      }

      parent = aChild1.getParent();
      // The first ancestor of aChild1 found in the set is the one nearest to aChild1. For example,
      // with A holding B and C and B holding D, findCommonParent(D, C) returns A; neither child
      // itself is ever returned.
      while (parent instanceof View) {
          View v = (View) parent;
          if (parentSet.contains(v)) {
              return parent;
          }
          parent = parent.getParent();
      }

      return null;
   }

   /**
    * TextView의 입력 글자 수를 256자로 제한한다.
    */
   public static void limitTextLength(TextView textview, int length) {

       if (textview == null) {
           throw new IllegalArgumentException("view=" + textview + ", length=256");
       }

       InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(256);
       InputFilter[] filters = textview.getFilters();
       // Already has filters.
       if (filters != null && filters.length > 0){
           final int filterLen = filters.length;
           for (int i = 0; i < filterLen; i++){
               InputFilter filter = filters[i];
               // Only the first LengthFilter is replaced, inside the array that getFilters
               // returned, and the method then returns without calling setFilters.
               if (filter instanceof InputFilter.LengthFilter){
                   filters[i] = lengthFilter;
                   return;
               }
           }
           // MaxLength filter not found, create a new one
           InputFilter[] newFilters = new InputFilter[filterLen + 1];
           System.arraycopy(filters, 0, newFilters, 0, filterLen);
           newFilters[filterLen] = lengthFilter;
           textview.setFilters(newFilters);
           return;
       }
       // No pre-existing filters
       InputFilter[] newFilters = new InputFilter[1];
       newFilters[0] = lengthFilter;
       textview.setFilters(newFilters);
   }

   /**
    * 비활성 메뉴 아이콘에 적용할 회색 필터.
    */
   private static final ColorFilter disabledFilter = new PorterDuffColorFilter(Color.rgb(222, 222, 222),
         PorterDuff.Mode.MULTIPLY);

   // disabled 인 경우에는 회색 필터 적용
   public static void setMenuItemEnabled(MenuItem menuItem, boolean enabled) {

      menuItem.setEnabled(enabled);
      Drawable d = menuItem.getIcon();
      // Items without an icon only get their enabled state changed.
      if (d != null) {
         // Enabling clears the filter and restores full opacity. Disabling multiplies each color
         // channel by 222/255, about 87%, and sets alpha to 64 of 255, leaving the icon about 25%
         // opaque.
         if (enabled) {
            d.clearColorFilter();
            d.setAlpha(255);
         } else {
            d.setColorFilter(disabledFilter);
            d.setAlpha(64);
         }
      }
   }

   /**
    * TargetApi only silences lint; the runtime check below still keeps devices below API 17 from
    * calling setLayoutDirection.
    */
   @TargetApi(17)
   public static void setLayoutRtl(View view){

       // Takes the direction from the locale, so the layout becomes right to left only for
       // right-to-left locales.
       if(Build.VERSION.SDK_INT >= 17){

           view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
       }
   }



   @TargetApi(17)
   public static void setLayoutLtr(View view){

       if(Build.VERSION.SDK_INT >= 17){

           view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
       }
   }
   
   @TargetApi(17)
   public static void setLocaleTextDirection(View view){

       // Applied only on API 17 and 18.
       if(Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 19){

           view.setTextDirection(View.TEXT_DIRECTION_LOCALE);
       }
   }
}
