/* Stand-in for MobPush's receiver type (a push service, not rebuilt here): a type only. */
package com.mob.pushsdk;

public interface MobPushReceiver {
}
