package com.tellavik.common.ktx

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

/**
 * 1.Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
 * 根据view的大小创建bitmap,如果view未进行尺寸测量返回结果为0 需要手动测量
 *
 * 2.layout(0, 0, measuredWidth, measuredHeight);
 * 对当前view布局 这个方法内部会对该view设置大小,所以调用setMeasuredDimension方法来设置自身大小没有意义
 *
 * 3.draw(canvas);
 * view渲染
 */
fun View.toBitmap(): Bitmap {
  if (measuredWidth <= 0 || measuredHeight <= 0) {
    //wrap_content 默认适应内容显示 所以wrap_content对bitmap生成没有影响,但是若首次测量时是wrap_content,在获取宽高为0时需要以wrap_content方式重新测量
    val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(unspecified, unspecified)
  }
  // createBitmap throws if width or height is 0; a zero width or height triggers remeasuring.
  val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
  // This places the view at (0, 0) so it draws into the bitmap's origin, replacing its current
  // bounds.
  layout(0, 0, measuredWidth, measuredHeight);
  draw(Canvas(bitmap))
  return bitmap
}
