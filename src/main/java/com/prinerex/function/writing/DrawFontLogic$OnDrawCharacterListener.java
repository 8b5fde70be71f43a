/*
 * Callback that receives a generated single-character bitmap, ready for display.
 */
package com.prinerex.function.writing;

import android.graphics.Bitmap;

public interface DrawFontLogic$OnDrawCharacterListener {
  /**
   * 已生成单个字符，准备显示
   */
  public void OnDrawCharacterFinished(Bitmap characterBitmap);

}
