package com.dravitro.module.club.event;

/**
 * 同意转让群主
 */
public class OnChangeOwnerConfirmEvent {
}
