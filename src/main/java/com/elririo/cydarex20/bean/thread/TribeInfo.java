/*
 * Lombok data holder pairing a tribe list with a list of Thread items named advice.
 */
package com.elririo.cydarex20.bean.thread;

import java.util.List;

import lombok.Data;

@Data
public class TribeInfo {
    List<Tribe> tribeList;
    List<Thread> advice;
}
