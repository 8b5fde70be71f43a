/*
 * Receives push messages. A custom message is reported as clicked and shown as a toast, both
 * inside a Runnable handed to QsHelper.post. Each notification is counted as a receive event
 * before super builds it.
 */
package push;

import android.app.Notification;
import android.content.Context;
import android.widget.Toast;

import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 消息接收处理类
 */
public class PushMessageReceiver extends UmengMessageHandler {

    /**
     * 处理消息自定义内容
     */
    @Override public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
        L.i("PushMessageReceiver", ".........dealWithCustomMessage    title=" + uMessage.title + "     text=" + uMessage.text);
        QsHelper.post(new Runnable() {
            @Override public void run() {
                UTrack.getInstance(context.getApplicationContext()).trackMsgClick(uMessage);
                Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override public Notification getNotification(Context context, UMessage uMessage) {
        L.i("PushMessageReceiver", ".........getNotification    title=" + uMessage.title + "; text=" + uMessage.text + "; builder_id:" + uMessage.builder_id);
        // Counted for every notification that reaches this builder, whatever its content.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.推送_接收);
        return super.getNotification(context, uMessage);
    }
}
