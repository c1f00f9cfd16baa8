/*
 * Keeps the native listener serviced by calling RCSDK_Listen with a 5000 timeout in a loop until
 * running is cleared. A negative result triggers a short pause before retrying, and other results
 * are logged.
 */
package com.cydarex.clientsdk.live.task;

import com.cydarex.clientsdk.jni.CydarexP2PSdk;
import com.cydarex.clientsdk.live.Task;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.utils.QLog;

public class ListenThread extends Task{

    public final static int LISTEN_TIME_OUT = 5 * 1000;


    @Override
    public void run() {

        QLog.i("called");

        while (running.get()){
            int iRet = CydarexP2PSdk.RCSDK_Listen(LISTEN_TIME_OUT);
            if(iRet < 0){
                // The 10 pause keeps repeated failures from spinning the loop without a break.
                ClientSdkUtils.sleep(10);
                continue;
            }

            QLog.i("=========CydarexP2PSdk.RCSDK_Listen()   iRet = %d", iRet);
        }
    }
}
