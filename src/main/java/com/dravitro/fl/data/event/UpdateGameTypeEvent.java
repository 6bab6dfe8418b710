/*
 * Holds no data; receivers react to the event type only.
 */
package com.dravitro.fl.data.event;

public class UpdateGameTypeEvent {
}
