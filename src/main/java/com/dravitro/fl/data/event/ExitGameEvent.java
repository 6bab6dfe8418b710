/*
 * Has no fields or methods, so receivers can react only to its type.
 */
package com.dravitro.fl.data.event;

public class ExitGameEvent {
}
