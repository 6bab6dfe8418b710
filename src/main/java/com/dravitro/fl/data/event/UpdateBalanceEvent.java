/*
 * Has no fields or methods; receivers react to its type alone.
 */
package com.dravitro.fl.data.event;

public class UpdateBalanceEvent {
}
