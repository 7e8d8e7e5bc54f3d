/*
 * Turns a clicked push notification into navigation. The custom JSON payload is parsed into
 * PushData, the main screen is started when needed, and then the route is picked by the action.
 * Online clicks come from OnLineNotificationClickHandler and offline clicks from
 * OffLineNotificationClickActivity, and both use the one shared instance. After navigation, a
 * logged-in user's read of the push is reported as a mission, and on completion a coin animation
 * is shown.
 */
package com.sohu.auto.base.push;

import android.net.Uri;

import com.google.gson.Gson;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.UriUtils;

public class NotificationMessageHandler {
    /**
     * Used only to report a read push, and only when the user is logged in.
     */
    private MissionRepository missionRepository=new MissionRepository();

    private NotificationMessageHandler(){}

    /**
     * The holder class is initialized on first use, so the single instance is created lazily and
     * thread-safely.
     */
    public static NotificationMessageHandler getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private static class InstanceHolder{
        static NotificationMessageHandler INSTANCE=new NotificationMessageHandler();
    }

    /**
     * id is the push message id passed to the mission request. message is the custom JSON payload.
     * isOnline is true for clicks handled while the app runs and false for clicks from the offline
     * click activity.
     */
    public void handleOnLineMessage(String id,String message, boolean isOnline){
        // Gson returns null for a null or empty payload, so such a message does nothing at all.
        PushData pushData=new Gson().fromJson(message,PushData.class);

        if(pushData!=null){
            // These checks make sure the main screen is started before the target page: always
            // when offline, and when online only if the app is not in the foreground.
            if(!isOnline){
                RouterManager.getInstance().startActivity("/main/MainActivity");
            }
            if(isOnline&&!isAppShow()){
                RouterManager.getInstance().startActivity("/main/MainActivity");
            }

            // An unknown action falls to default and opens nothing beyond the main screen started
            // above.
            switch (pushData.getActions()){
                case "default":
                    startApp();
                    break;
                case "news":
                    toNewsPage(pushData);
                    break;
                case "webview":
                    toWebActivity(pushData);
                    break;
                //领取金币
                case "coin":
                    toCoinWebView(pushData);
                    break;
                case "pseudoUrl":
                    parsePseudoUrl(pushData);
                    break;
                default:
                    break;
            }
            // For an offline click, the splash route is started after the action's page.
            if(!isOnline){
                RouterManager.getInstance().startActivity("/advert/splash");
            }

            // Only start and failure results are ignored; on completion, the coin amount from the
            // response is animated with a 0 argument.
            if(Session.getInstance().isLogin()){
                missionRepository.requestReadPushMission(id, new MissionRepository.RequestMissionCallback() {
                    @Override
                    public void onMissionStartSuccess() {

                    }

                    @Override
                    public void onMissionCompleteSuccess(MissionResponse missionResponse) {
                        CoinAnimUtil.showCoinAnim(missionResponse.coin,0L);
                    }

                    @Override
                    public void onMissionFail(NetError error) {

                    }
                });
            }
        }

    }

    /**
     * 跳到外部h5页面
     */
    private void toWebActivity(PushData pushData) {
        // Opens the simple web route with the push url as its url parameter.
        RouterManager.getInstance().createUri("/web/simple")
                .addParams("url",pushData.getUrl())
                .buildByUri();
    }

    /**
     * 跳到新闻页
     */
    private void toNewsPage(PushData pushData) {
        // A null type skips navigation, and only 0 (text) and 2 (video) are routed. For example,
        // type 2 with id "42" opens videoNewsDetail with videoId=42 and isFromNotification=true.
        if(pushData.getNewsType()!=null){
            switch (pushData.getNewsType()){
                //图文新闻
                case 0:
                    RouterManager.getInstance().createUri("/news/textNewsDetail")
                            .addParams("newsId",pushData.getId())
                            .addParams("isFromNotification",String.valueOf("true"))
                            .buildByUri();
                    break;
                //视频新闻
                case 2:
                    RouterManager.getInstance().createUri("/news/videoNewsDetail")
                            .addParams("videoId",pushData.getId())
                            .addParams("isFromNotification",String.valueOf("true"))
                            .buildByUri();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 判断app是否在最前台
     */
    private boolean isAppShow() {
        // The foreground check is delegated to CommonUtils with this app's package name and
        // application object.
        String packageName=BaseApplication.getBaseApplication().getPackageName();
        return CommonUtils.isApplicationShowing(packageName,BaseApplication.getBaseApplication());
    }

    /**
     * 跳到金币领取页面
     */
    private void toCoinWebView(PushData pushData) {
    }

    /**
     * 处理伪协议，根据path重写地址后跳转
     */
    private void parsePseudoUrl(PushData pushData) {
        // A null url opens nothing.
        String url=pushData.getUrl();
        if(url!=null){
            Uri uri=Uri.parse(url);
            // Only the album path is rewritten; any other path is started exactly as parsed.
            switch (uri.getPath()){
                //图集
                case "/news/album":
                    // Category "1010" goes to the car picture page with from=1. Any other category
                    // goes to the home picture page and keeps its categoryId. groupId is carried
                    // over in both cases.
                    if("1010".equals(uri.getQueryParameter("categoryId"))){
                        uri=UriUtils.createUriBuilder(uri).redirectUri(uri.getPath(),"/searchCar/carPicDetailActivity",false)
                                .addParams("groupId",uri.getQueryParameter("groupId"))
                                .addParams("from","1")
                                .build();
                    }else{
                        uri=UriUtils.createUriBuilder(uri).redirectUri(uri.getPath(),"/home/homePicDetail",false)
                                .addParams("groupId",uri.getQueryParameter("groupId"))
                                .addParams("categoryId",uri.getQueryParameter("categoryId"))
                                .build();
                    }

                    break;
                default:
                    break;
            }
            RouterManager.getInstance().startActivity(uri);
        }
    }

    /**
     * 打开app主页
     */
    private void startApp() {
        RouterManager.getInstance().startActivity("/main/MainActivity");
    }
}
