/*
 * Frozen Baja enum listing four notification kinds, for an application change, a parameter text
 * file, an entry already in the database and a point limit being reached, at ordinals 0 to 3.
 * appChangedNotification is the default and the receiver for both lookups.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BClNotificationTypeEnum extends BFrozenEnum
{
	public static final int APP_CHANGED_NOTIFICATION = 0;
	public static final int PARAM_TEXT_FILE_NOTIFICATION = 1;
	public static final int ALREADY_IN_DATABASE_NOTIFICATION = 2;
	public static final int POINT_LIMIT_REACHED_NOTIFICATION = 3;
	
	public static final BClNotificationTypeEnum appChangedNotification = new BClNotificationTypeEnum(APP_CHANGED_NOTIFICATION);
	public static final BClNotificationTypeEnum paramTextFileNotification = new BClNotificationTypeEnum(PARAM_TEXT_FILE_NOTIFICATION);
	public static final BClNotificationTypeEnum alreadyInDatabaseNotification = new BClNotificationTypeEnum(ALREADY_IN_DATABASE_NOTIFICATION);
	public static final BClNotificationTypeEnum pointLimitReachedNotification = new BClNotificationTypeEnum(POINT_LIMIT_REACHED_NOTIFICATION);

	private BClNotificationTypeEnum(int ordinal)
	{
		super(ordinal);
	}

	/**
	 * Resolves through the range of this type; for example make(3) returns
	 * pointLimitReachedNotification, and the cast relies on the range returning one of these
	 * members.
	 */
	public static BClNotificationTypeEnum make(int ordinal)
	{
		return (BClNotificationTypeEnum) appChangedNotification.getRange().get(ordinal, false);
	}

	public static BClNotificationTypeEnum make(String tag)
	{
		return (BClNotificationTypeEnum) appChangedNotification.getRange().get(tag);
	}

	public Type getType()
	{
		return TYPE;
	}

	public static final BClNotificationTypeEnum DEFAULT = appChangedNotification;
	public static final Type TYPE = Sys.loadType(BClNotificationTypeEnum.class);
}
