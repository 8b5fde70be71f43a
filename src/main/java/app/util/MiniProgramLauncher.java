/*
 * Opens a WeChat mini program page: creates an API handle from the application context and sends a
 * launch request for the given path.
 */
package app.util;

import com.garletix.qsbase.common.utils.QsHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramLauncher {
    public static void launchMiniProgram(String path) {
        final String userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
        IWXAPI iwxApi;
        iwxApi = WXAPIFactory.createWXAPI(QsHelper.getApplication(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;   //小程序页面路径
        // Release type targets the published build, not a development or preview one.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        iwxApi.sendReq(req);
    }
}
