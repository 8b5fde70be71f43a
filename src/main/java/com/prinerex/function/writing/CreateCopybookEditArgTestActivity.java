/*
 * Lets a user edit writing-playback parameters held in static DefaultConfig fields, and shows
 * timing figures derived from the bpm field. initData fills the form from DefaultConfig and
 * recomputes the info line whenever the bpm text changes. OK parses and checks every field before
 * writing any of them back, then finishes with RESULT_OK. Restore writes defaults straight into
 * DefaultConfig and refills the form, while cancel and back finish with RESULT_CANCELED. The
 * static sizeInfo and musicTimeMills must be set before the screen opens, because initData already
 * reads them.
 */
package com.prinerex.function.writing;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.defaults.DefaultConfig;

//创帖书写编辑参数配置
public class CreateCopybookEditArgTestActivity extends BaseActivity {

  public Button btn_cancel;
  public Button btn_ok;
  public TextView text_info;
  public EditText tv_bmp;
  public EditText tv_stroke_min;
  public EditText tv_stroke_max;
  public EditText tv_point_duriation;
  public EditText tv_bihua_delay;
  public EditText tv_outline_time_early;
  public EditText tv_ink_show;
  public EditText tv_ink_time_one;
  public EditText tv_ink_time_two;
  public EditText tv_ink_time_three;


  /**
   * Index 1 is shown as the total stroke count and index 0 as the total touch-point count.
   */
  public static int[] sizeInfo;
  public static int musicTimeMills;
  /**
   * Holds the bpm in effect when the screen opened; Restore puts this value back instead of a
   * fixed default.
   */
  public int bpmBackup = 0;

  @Override
  public int layoutId() {
    return R.layout.activity_create_copybook_arg_test;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    bpmBackup = DefaultConfig.unitCount;
    showText();
    tv_bmp.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      // Text that is not a positive number leaves the info line as it was, and a parse failure is
      // only logged.
      @Override
      public void afterTextChanged(Editable editable) {
        try {
          int bpm = Integer.parseInt(tv_bmp.getText().toString());
          if (bpm > 0) {
            showInfo(bpm);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void showText() {
    tv_bmp.setText("" + DefaultConfig.unitCount);
    tv_stroke_min.setText("" + DefaultConfig.retryCount);
    tv_stroke_max.setText("" + DefaultConfig.maxCount);
    tv_point_duriation.setText("" + DefaultConfig.timeoutSeconds);
    tv_bihua_delay.setText("" + DefaultConfig.stepCount);
    tv_outline_time_early.setText("" + DefaultConfig.startIndex);
    tv_ink_show.setText("" + DefaultConfig.pageSize);
    showInfo(DefaultConfig.unitCount);
  }

  /**
   * One tick lasts 60000 / bpm ms and the tick count is musicTimeMills divided by that, both in
   * integer math: bpm 120 gives 500 ms per tick, and 30000 ms of music then gives 60 ticks.
   */
  private void showInfo(int bpmTmp) {
    text_info.setText(String.format("当前字帖总笔画数：%d；总触摸点数：%d\n" +
        "音乐总时长：%d；总刻度数：%d\n" + "每刻度时长：%d", sizeInfo[1], sizeInfo[0], musicTimeMills, musicTimeMills / (60000 / (bpmTmp)), (60000 / (bpmTmp))));
  }

  @Override
  public void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.btn_cancel: //取消
        cancel();
        break;
      case R.id.btn_ok: //确定
        try {
          // A parse failure on any field stops before any assignment and shows the generic
          // error toast.
          int unitCount = Integer.parseInt(tv_bmp.getText().toString());
          int retryCount = Integer.parseInt(tv_stroke_min.getText().toString());
          int maxCount = Integer.parseInt(tv_stroke_max.getText().toString());
          int timeoutSeconds = Integer.parseInt(tv_point_duriation.getText().toString());
          int stepCount = Integer.parseInt(tv_bihua_delay.getText().toString());
          int startIndex = Integer.parseInt(tv_outline_time_early.getText().toString());
          int pageSize = Integer.parseInt(tv_ink_show.getText().toString());

          // The outline lead time may be at most half the stroke interval: interval 2 with lead 1
          // passes because 2 > 2 is false, while lead 2 is rejected.
          if (startIndex * 2 > stepCount) {
            QsToast.show("轮廓提前展示时间不能大于笔画间隔时间的一半");
            return;
          }
          // Capping bpm at 60000 keeps 60000 / bpm at least 1, so the tick count in showInfo never
          // divides by zero.
          if (unitCount <= 0 || unitCount > 60000) {
            QsToast.show("bpm无效");
            return;
          }
          DefaultConfig.unitCount = unitCount;
          DefaultConfig.retryCount = retryCount;
          DefaultConfig.maxCount = maxCount;
          DefaultConfig.timeoutSeconds = timeoutSeconds;
          DefaultConfig.stepCount = stepCount;
          DefaultConfig.startIndex = startIndex;
          DefaultConfig.pageSize = pageSize;
          setResult(RESULT_OK);
          finish();
        } catch (Exception e) {
          e.printStackTrace();
          QsToast.show("个别参数值设置错误");
        }
        break;

      // These writes take effect at once rather than on OK, so they remain in DefaultConfig even
      // if the screen is then cancelled.
      case R.id.btn_restore:
        DefaultConfig.unitCount = bpmBackup;
        DefaultConfig.retryCount = 3;
        DefaultConfig.maxCount = 9;
        DefaultConfig.timeoutSeconds = 30;
        DefaultConfig.stepCount = 2;
        DefaultConfig.startIndex = 1;
        DefaultConfig.pageSize = 10;
        showText();
        break;
      default:
    }
  }

  @Override
  public void onBackPressed() {
    cancel();
  }

  private void cancel() {
    setResult(RESULT_CANCELED);
    finish();
  }
}
