/* Stands for the Unity engine's IUnityPlayerLifecycleEvents (Unity's Android player, not on any
 * registry): the two callbacks a host activity gets from the player. */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
