/*
 * Runs reward-mission requests through MissionApi and keeps a local record for each mission type
 * in MissionRecordDBManager, which decides whether the next request may go out. Each mission
 * method first asks validateTime about its type number. If the check fails, the method returns
 * without calling the callback at all. A successful reply makes storeInDB save the server's
 * remaining count and the service time. A "num_runs_out" error makes handleNumRunsOut save a zero
 * count instead, so the next check for that type depends only on the date test. The two native
 * methods skip the check and hand any result or error back as a JSON string.
 */
package com.sohu.auto.base.mission;

import com.alibaba.fastjson.JSON;
import com.sohu.auto.base.entity.MissionRecord;
import com.sohu.auto.base.manager.MissionRecordDBManager;
import com.sohu.auto.base.manager.TimeManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.TransformUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 任务类..提供所有任务相关的请求和处理
 */
public class MissionRepository extends BaseRepository {
    /**
     * Passed to TransformUtils.defaultNetConfig by most requests; it stays null when the
     * no-argument constructor is used.
     */
    private BaseActivity mBaseActivity;

    public MissionRepository(BaseActivity baseActivity) {
        super(baseActivity);
        mBaseActivity = baseActivity;
    }

    public MissionRepository() {
    }

    /**
     * Reports how a mission request ended: started only, completed with a reward, or failed. None
     * of these is called when validateTime blocks the request.
     */
    public interface RequestMissionCallback {
        void onMissionStartSuccess();

        void onMissionCompleteSuccess(MissionResponse response);

        void onMissionFail(NetError netError);
    }

    /**
     * 发起看文章任务
     * @param id 文章ID
     * @param type 文章类型
     * @param callback 回调
     */
    public void requestArticleMission(long id, int type, final RequestMissionCallback callback) {
        // Type 1 stands for this mission in the gate check, the stored record and the runs-out
        // record. The other methods use 2 to 5 in the same way, so each method's three uses of its
        // number must stay equal.
        if (validateTime(1)) {
            MissionRequest missionRequest = new MissionRequest();
            missionRequest.id = id;
            missionRequest.type = type;
            MissionApi
                    .getInstance()
                    .requestArticleMission(Session.getInstance().getAuthToken(), missionRequest)
                    .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                    .subscribe(new NetSubscriber<MissionResponse>() {
                        @Override
                        public void onSuccess(MissionResponse missionResponse) {
                            // A zero coin reply means the mission has only started, so nothing is
                            // written and the stored remaining count is kept. A nonzero coin, for
                            // example coin 10 with num 2, stores a remaining count of 2 and
                            // reports completion.
                            if (missionResponse.coin == 0) {
                                callback.onMissionStartSuccess();
                            } else {
                                storeInDB(1, missionResponse);
                                callback.onMissionCompleteSuccess(missionResponse);
                            }
                        }

                        @Override
                        public void onFailure(NetError error) {
                            // Only this error code records the type as used up; the callback hears
                            // about every failure either way.
                            if (error.code.equals("num_runs_out")) {
                                handleNumRunsOut(1);
                            }
                            callback.onMissionFail(error);
                        }
                    });
        }
    }

    /**
     * 发起看视频任务
     * @param id 视频ID
     * @param type 视频类型
     */
    public void requestVideoMission(long id, int type, final RequestMissionCallback callback) {
        if (validateTime(2)) {
            MissionRequest missionRequest = new MissionRequest();
            missionRequest.id = id;
            missionRequest.type = type;

            MissionApi.getInstance().requestVideoMission(Session.getInstance().getAuthToken(), missionRequest)
                    .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                    .subscribe(new NetSubscriber<MissionResponse>() {
                        @Override
                        public void onSuccess(MissionResponse missionResponse) {
                            // Same split between started and completed as the article mission,
                            // under type 2.
                            if (missionResponse.coin == 0) {
                                callback.onMissionStartSuccess();
                            } else {
                                storeInDB(2, missionResponse);
                                callback.onMissionCompleteSuccess(missionResponse);
                            }
                        }

                        @Override
                        public void onFailure(NetError error) {
                            if (error.code.equals("num_runs_out")) {
                                handleNumRunsOut(2);
                            }
                            callback.onMissionFail(error);
                        }
                    });
        }
    }

    /**
     * 发起阅读推送任务
     * @param pushId 推送ID
     */
    public void requestReadPushMission(String pushId, final RequestMissionCallback callback) {
        if (validateTime(4)) {
            MissionRequest missionRequest = new MissionRequest();
            missionRequest.push_id = pushId;

            MissionApi.getInstance().requestReadPushMission(Session.getInstance().getAuthToken(), missionRequest)
                    .compose(TransformUtils.<MissionResponse>defaultNetConfig())
                    .subscribe(new NetSubscriber<MissionResponse>() {
                        @Override
                        public void onSuccess(MissionResponse missionResponse) {
                            // There is no coin check here: every success is stored and reported as
                            // complete. The vote and share missions do the same.
                            storeInDB(4, missionResponse);
                            callback.onMissionCompleteSuccess(missionResponse);
                        }

                        @Override
                        public void onFailure(NetError error) {
                            if (error.code.equals("num_runs_out")) {
                                handleNumRunsOut(4);
                            }
                            callback.onMissionFail(error);
                        }
                    });
        }
    }

    /**
     * 发起给评任务
     *
     * @param voteToken 投票Token
     */
    public void requestVoteMission(String voteToken, final RequestMissionCallback callback) {
        if (validateTime(5)) {
            // The token string becomes the request body as it is, labelled with a JSON media type,
            // with no wrapping or encoding.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), voteToken);
            MissionApi.getInstance().requestVoteMission(Session.getInstance().getAuthToken(), requestBody)
                    .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                    .subscribe(new NetSubscriber<MissionResponse>() {
                        @Override
                        public void onSuccess(MissionResponse missionResponse) {
                            storeInDB(5, missionResponse);
                            callback.onMissionCompleteSuccess(missionResponse);
                        }

                        @Override
                        public void onFailure(NetError error) {
                            if (error.code.equals("num_runs_out")) {
                                handleNumRunsOut(5);
                            }
                            callback.onMissionFail(error);
                        }
                    });
        }
    }

    /**
     * 分享任务
     *
     * @param shareUrl 分享URL
     */
    public void requestShareMission(String shareUrl, final RequestMissionCallback callback) {
        if (validateTime(3)) {
            MissionRequest missionRequest = new MissionRequest();
            missionRequest.url = shareUrl;
            MissionApi.getInstance().requestShareMission(Session.getInstance().getAuthToken(), missionRequest)
                    .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                    .subscribe(new NetSubscriber<MissionResponse>() {
                        @Override
                        public void onSuccess(MissionResponse missionResponse) {
                            storeInDB(3, missionResponse);
                            callback.onMissionCompleteSuccess(missionResponse);
                        }

                        @Override
                        public void onFailure(NetError error) {
                            if (error.code.equals("num_runs_out")) {
                                handleNumRunsOut(3);
                            }
                            callback.onMissionFail(error);
                        }
                    });
        }
    }

    /**
     * 请求结果回调
     */
    public interface RequestNativeCallback {

        /**
         * Receives either the response body or the NetError, each serialized to a JSON string, so
         * the caller has to tell them apart by content.
         */
        void requestCallback(String data);

    }


    /**
     * java请求api
     *
     * @param routeUrl 路径
     */
    public void requestNativeGet(String routeUrl, final RequestNativeCallback callback) {
        // There is no validateTime check and no database write; the route is requested as given,
        // with the current auth token.
        MissionApi.getInstance().nativeGetApi(routeUrl, Session.getInstance().getAuthToken())
                .compose(TransformUtils.defaultNetConfig(mBaseActivity)).subscribe(new NetSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.requestCallback(JSON.toJSONString(o));
            }

            @Override
            public void onFailure(NetError error) {
                callback.requestCallback(JSON.toJSONString(error));
            }
        });
    }

    /**
     * java请求post
     *
     * @param routeUrl 路径
     */
    public void requestNativePost(String routeUrl, final RequestNativeCallback callback) {
        // Sends a POST with no body to the route; otherwise it works like requestNativeGet.
        MissionApi.getInstance().nativePostApi(routeUrl, Session.getInstance().getAuthToken())
                .compose(TransformUtils.defaultNetConfig(mBaseActivity)).subscribe(new NetSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.requestCallback(JSON.toJSONString(o));
            }

            @Override
            public void onFailure(NetError error) {
                callback.requestCallback(JSON.toJSONString(error));
            }
        });
    }

    /**
     * 验证是否可以发起请求
     */
    private boolean validateTime(long type) {
        // The request may go out when the type has no record, when its stored remaining count is
        // above zero, or when TimeUtils.isTomorrow returns true for the last completion time. For
        // example, a remaining count of 2 passes whatever the date, while a count of 0 passes only
        // through the date check.
        MissionRecord lastRecord = MissionRecordDBManager.getInstance().getLastMissionRecord(type);
        return lastRecord == null || lastRecord.getRemainingTime() > 0 || TimeUtils.isTomorrow(lastRecord.getLastCompleteTime());
    }

    private void handleNumRunsOut(long type) {
        MissionRecord missionRecord = new MissionRecord();
        missionRecord.type = type;
        missionRecord.remainingTime = 0;
        // The time comes from TimeManager's service time, the same source storeInDB uses, so both
        // kinds of record are dated the same way for the later date check.
        missionRecord.lastCompleteTime = TimeManager.getInstance().getServiceTime();
        MissionRecordDBManager.getInstance().updateMissionRecord(missionRecord);
    }

    /**
     * 更新结果到本地
     *
     * @param type 类型
     * @param res  MissionResponse
     */
    private void storeInDB(long type, MissionResponse res) {
        MissionRecord missionRecord = new MissionRecord();
        missionRecord.type = type;
        // The server's num becomes the remaining count that validateTime checks, so a reply with
        // num 0 blocks further requests just as a runs-out error does.
        missionRecord.remainingTime = res.num;
        missionRecord.lastCompleteTime = TimeManager.getInstance().getServiceTime();
        MissionRecordDBManager.getInstance().updateMissionRecord(missionRecord);
    }
}
