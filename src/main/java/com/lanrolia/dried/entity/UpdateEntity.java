package com.lanrolia.dried.entity;

import com.lanrolia.dried.login.util.LemonRemoteData;

/**
 * Reply of the app-update check ({@code GET update}). Only the envelope is read.
 */
public class UpdateEntity extends LemonRemoteData {
}
