/**
 * Stand-in for the device's native libraries (System.loadLibrary in com.cydarex.* and com.tutk.*:
 * codec, RTMP streaming, MP4 muxer, P2P, player). Not the project's code and no codec: the host,
 * Robolectric, instruments the JNI binding classes named in robolectric.properties
 * (instrumentedPackages), which turns their System.loadLibrary into a no-op and each native method
 * into one that answers 0, false or null. For the project's Java that is a device with no camera
 * stream and no peer: every init*Context answers handle 0 (init failed), rtmpConnect answers 0 (not
 * connected). The shadows here answer where 0 would mean success or a live peer: the licence check
 * refuses, the P2P stack has no connection and no balance notice.
 */
package com.cydarex.standin;
