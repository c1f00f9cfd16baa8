/*
 * Polling task that, once per second while running is set, asks the native SDK for a balance flag.
 * The result comes back as a two-int array plus a string. When flag[0] is nonnegative it
 * dispatches on that code. Every handler first calls RCSDK_SetP2PFree with the current user id and
 * 0, then posts an event through EventHelper with a fixed what code. The first poll happens only
 * after the first one-second sleep.
 */
package com.cydarex.clientsdk.live.task;

import android.os.Message;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.jni.CydarexP2PSdk;
import com.cydarex.clientsdk.live.Task;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.utils.QLog;

public class BalanceThead extends Task {


    /**
     * These values are matched against flag[0]; RC_P2P_ERROR is not itself a case label, so 4 and
     * any other nonnegative code fall to the default p2pError.
     */
    public static final int RC_P2P_FREE_REQ = 0;
    public static final int RC_P2P_SERVER_CLOSE = 1;
    public static final int RC_P2P_PLAN_END = 2;
    public static final int RC_P2P_NO_MONEY = 3;
    public static final int RC_P2P_ERROR = 4;


    @Override
    public void run() {
        QLog.i("called");

        while (running.get()){
            ClientSdkUtils.sleep(1000);
            // A fresh holder each round means any slot the native call does not write stays at 0
            // or the empty string, not a value from a previous round.
            CashFlag cashFlag = new CashFlag();
            // The native call fills the flag array and returns the string that is kept as value.
            cashFlag.value = CydarexP2PSdk.RCSDK_GetBalanceFlag(cashFlag.flag);
            // A negative flag[0] skips dispatch for this round.
            if(cashFlag.flag[0] >= 0){
                QLog.d("cashFlag.flag[0]=%d,flag[1]=%d, value=%s", cashFlag.flag[0], cashFlag.flag[1], cashFlag.value);
                switch (cashFlag.flag[0]){
                    case RC_P2P_FREE_REQ:
                        p2pFreeReq(cashFlag);
                        break;
                    case RC_P2P_SERVER_CLOSE:
                        p2pServerClose(cashFlag);
                        break;
                    case RC_P2P_PLAN_END:
                        p2pPlanEnd(cashFlag);
                        break;
                    case RC_P2P_NO_MONEY:
                        p2pNoMoney(cashFlag);
                        break;
                    default:
                        p2pError(cashFlag);
                        break;
                }
            }
        }
    }


    /**
     * flag[0] selects the handler; flag[1] is used only by p2pServerClose, as the number placed in
     * front of the message text.
     */
    private static class CashFlag{
        int flag[] = new int[2];
        String value = "";
    }

    @Deprecated
    private void p2pServerClose(CashFlag cashFlag) {
        CydarexP2PSdk.RCSDK_SetP2PFree(ClientSdk.getUserId(), 0);

        Message msg = new Message();
        msg.what = 9999303;
        // For example, flag[1] equal to 5 produces a message text starting with "5".
        msg.obj = cashFlag.flag[1] + "分钟后可以继续即兴直播";
        EventHelper.getInstance().sendMessage(msg);
    }

    @Deprecated
    private void p2pNoMoney(CashFlag cashFlag) {
        CydarexP2PSdk.RCSDK_SetP2PFree(ClientSdk.getUserId(), 0);
        EventHelper.getInstance().sendEmptyMsg(9999304);
    }

    @Deprecated
    private void p2pFreeReq(CashFlag cashFlag) {
        CydarexP2PSdk.RCSDK_SetP2PFree(ClientSdk.getUserId(), 0);
        EventHelper.getInstance().sendEmptyMsg(9999302);
    }

    /**
     * Shares what code 9999300 with p2pPlanEnd; the only difference is that this one attaches
     * cashFlag.value as obj.
     */
    private void p2pError(CashFlag cashFlag) {
        CydarexP2PSdk.RCSDK_SetP2PFree(ClientSdk.getUserId(), 0);

        Message msg = new Message();
        msg.what = 9999300;
        msg.obj = cashFlag.value;
        EventHelper.getInstance().sendMessage(msg);
    }

    private void p2pPlanEnd(CashFlag cashFlag) {
        CydarexP2PSdk.RCSDK_SetP2PFree(ClientSdk.getUserId(), 0);
        EventHelper.getInstance().sendEmptyMsg(9999300);
    }
}
