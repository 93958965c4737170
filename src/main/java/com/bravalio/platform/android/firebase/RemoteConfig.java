/*
 * Fetches Firebase Remote Config once and, for a few values of Constant.gameID, turns boolean
 * flags into Analytics events. init sets one default, then fetchAndActivate runs asynchronously.
 * When that task succeeds, the callback reads the flags for the current game id and logs one event
 * for each flag that is true. A game id not matched below reads no flags, and a failed task logs
 * nothing.
 */
package com.bravalio.platform.android.firebase;

import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {

    public static void init () {

        XinydUtils.logE("fireabse remote config start");

        // Final so the anonymous callback reads the same instance.
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String,Object> remoteConfigDefaults = new HashMap();
        // Only new_prediction gets a default. None of the flags read below have one, so a flag
        // with no fetched value reads as false and logs no event.
        remoteConfigDefaults.put("new_prediction", "Remote_Config_NewEvent");
        mFirebaseRemoteConfig.setDefaultsAsync(remoteConfigDefaults);

        // The defaults call is not awaited before the fetch, and none of the flags below depend on
        // it.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // The task result, which says whether new values were activated, is not
                        // checked. A successful fetch with nothing new still reads the values
                        // already active.
                        if (task.isSuccessful()) {
                            try {
                                // Each branch maps one game id to its flag keys and event names.
                                // Events go through Analytic.logEvent with an empty bundle, so
                                // they carry only uid and device_id and obey the no-track list.
                                // Analytic.initialize must have run before this callback fires.
                                if (Constant.gameID == 93) {
                                    boolean mc_tw_will_purchase = mFirebaseRemoteConfig.getBoolean("mc_tw_android_will_purchase");
                                    if (mc_tw_will_purchase) {
                                        Bundle bundle = new Bundle();
                                        Analytic.logEvent("mc_tw_android_paytrue", bundle);
                                    }
                                } else if (Constant.gameID == 97) {
                                    boolean mafia_android_will_purchase = mFirebaseRemoteConfig.getBoolean("mafia_android_will_purchase");
                                    if (mafia_android_will_purchase) {
                                        Bundle bundle = new Bundle();
                                        Analytic.logEvent("mafia_android_paytrue", bundle);
                                    }

                                    // Game 97 checks three independent flags, so one pass can log
                                    // up to three events.
                                    boolean mafia_android_will_14daytriplepayers = mFirebaseRemoteConfig.getBoolean("mafia_android_will_14daytriplepayers");
                                    if (mafia_android_will_14daytriplepayers) {
                                        Bundle bundle = new Bundle();
                                        Analytic.logEvent("mafia_android_14d3paytrue", bundle);
                                    }

                                    boolean mafia_android_will_predicthvp = mFirebaseRemoteConfig.getBoolean("mafia_android_will_predicthvp");
                                    if (mafia_android_will_predicthvp) {
                                        Bundle bundle = new Bundle();
                                        Analytic.logEvent("mafia_android_hvptrue", bundle);
                                    }
                                } else if (Constant.gameID == 107) {
                                    boolean ca_android_will_purchase = mFirebaseRemoteConfig.getBoolean("ca_android_will_purchase");
                                    if (ca_android_will_purchase) {
                                        Bundle bundle = new Bundle();
                                        Analytic.logEvent("ca_android_paytrue", bundle);
                                    }
                                } else if (Constant.gameID == 123) {
                                    boolean alpha_android_will_purchase = mFirebaseRemoteConfig.getBoolean("alpha_and_will_purchase");
                                    if (alpha_android_will_purchase) {
                                        Bundle bundle = new Bundle();
                                        Analytic.logEvent("alpha_and_paytrue", bundle);
                                    }
                                } else if (Constant.gameID == 115) {

                                    // Game 115 splits on the package name: the package named here
                                    // reads the yume flag, and every other package reads the mg
                                    // flag.
                                    if (Constant.packageName.equals("com.moemoe.battle")) {
                                        boolean yume_will_purchase = mFirebaseRemoteConfig.getBoolean("yume_android_will_purchase");
                                        if (yume_will_purchase) {
                                            Bundle bundle = new Bundle();
                                            Analytic.logEvent("yume_android_paytrue", bundle);
                                        }
                                    } else {
                                        boolean mg_will_purchase = mFirebaseRemoteConfig.getBoolean("mg_android_will_purchase");
                                        if (mg_will_purchase) {
                                            Bundle bundle = new Bundle();
                                            Analytic.logEvent("mg_android_paytrue", bundle);
                                        }
                                    }

                                }
                                else if (Constant.gameID == 127) {
                                    boolean tgm_will_purchase = mFirebaseRemoteConfig.getBoolean("tgm_android_will_purchase");
                                    if (tgm_will_purchase) {
                                        Bundle bundle = new Bundle();
                                        Analytic.logEvent("tgm_android_paytrue", bundle);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception, such as one from Analytic.logEvent, stops the
                                // remaining checks in that branch and is only printed.
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }
}
