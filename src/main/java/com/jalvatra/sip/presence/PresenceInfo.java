/*
 * Mutable presence snapshot for one Uri: a status code, optional text and the avatar's last-change
 * time.
 */
package com.jalvatra.sip.presence;

import com.jalvatra.util.Uri;

public class PresenceInfo {
	public Uri uri;
	/**
	 * The no-arg constructor leaves these defaults: status 3, null text and avatar change time 0.
	 */
	public int status = 3;
	public String text = null;
	public long avatarLastChange = 0;

	public PresenceInfo() {
	}

	public PresenceInfo(Uri uri, int status, String text, long avatarLastChange) {
		this.uri = uri;
		this.status = status;
		this.text = text;
		this.avatarLastChange = avatarLastChange;
	}

	/**
	 * The uri is left out of the string form.
	 */
	public String toString() {
		return "PresenceInfo{" +
				"mPresenceStatus=" + status +
				", mPresenceText='" + text + '\'' +
				", mAvatarLastChange=" + avatarLastChange +
				'}';
	}
}
