package com.cydarex.clientsdk.live.codec;

import com.cydarex.clientsdk.live.Task;

/**
 * AAC硬件编码
 */
public class AACHardEncoder extends Task {

}
