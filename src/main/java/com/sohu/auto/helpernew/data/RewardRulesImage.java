/*
 * Loads the reward rules once, when the single instance is built, sending the ETag saved in shared
 * preferences. When the response carries a different ETag, each reward image URL is prefetched
 * with Picasso and the new ETag is saved for the next start. The rules stay null until the request
 * succeeds.
 */
package com.sohu.auto.helpernew.data;

import android.content.Context;

import com.sohu.auto.helpernew.entity.account.RewardRules;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.squareup.picasso.Picasso;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RewardRulesImage {
    private static volatile RewardRulesImage instance;
    /**
     * Static, so the saved tag is shared with the success callback and updated there.
     */
    private static String mETag;
    private static RewardRules mRewardRules;
    private Context mContext;

    /**
     * Not a synchronized method; the volatile field plus the locked second check keep creation to
     * one instance.
     */
    public static RewardRulesImage getInstance(Context context) {
        if(instance == null) {
            synchronized (RewardRulesImage.class) {
                if(instance == null) {
                    instance = new RewardRulesImage(context);
                }
            }
        }
        return instance;
    }

    private RewardRulesImage(Context context) {
        // The context is stored as passed and is also captured by the callback for Picasso and
        // preferences.
        this.mContext = context;
        mETag = SharedPreferenceHelper.getInstance(context).getString("spRewardRulesETag");
        AccountNetwork.getAccountServiceInstance().getRewardRules(mETag, new Callback<RewardRules>() {
            @Override
            public void success(RewardRules rewardRules, Response response) {
                mRewardRules = rewardRules;
                String eTag = NetworkUtil.getETag(response);
                // Prefetch the reward images only when the rules changed on the server
                if(!eTag.equals(mETag)) {
                    Picasso.with(context).load(rewardRules.checkIn7Days).fetch();
                    Picasso.with(context).load(rewardRules.checkIn30Days).fetch();
                    Picasso.with(context).load(rewardRules.checkIn7And30Days).fetch();
                    // Each level-up image URL is prefetched the same way as the three check-in
                    // images.
                    for(String temp : rewardRules.levelUp) {
                        Picasso.with(context).load(temp).fetch();
                    }
                    // The new tag is saved so the next start sends it and skips the prefetch if
                    // nothing changed.
                    mETag = new String(eTag);
                    SharedPreferenceHelper.getInstance(context).save("spRewardRulesETag", mETag);
                }
            }

            // Failures are ignored, so getRewardRules keeps returning null and the request is not
            // retried.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    public RewardRules getRewardRules() {
        return mRewardRules;
    }
}
