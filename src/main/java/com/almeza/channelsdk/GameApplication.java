/*
 * Declares an application class that inherits all its behaviour from MyApplication unchanged.
 */
package com.almeza.channelsdk;

import com.belrania.agent.sdk.MyApplication;

public class GameApplication extends MyApplication {

}
