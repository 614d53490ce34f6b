/*
 * Frozen Baja enum of country and region codes in which each member's ordinal is the code itself,
 * not its position in the list, so the values are sparse, running from 0 up to 972. Undefined at 0
 * is the default, and make(int) and make(String) resolve a member through the range reached via
 * Undefined. Every int constant is paired with one instance built from it, so the two always
 * agree.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCountryCodeEnum extends BFrozenEnum
{
	/**
	 * Zero is kept for Undefined, the default, so an unset code of 0 resolves to Undefined instead
	 * of any country.
	 */
	public static final int UNDEFINED         = 0;
	
	/**
	 * Codes 1 to 3 sit right after zero; no member uses 4 to 6, so make(5) matches no declared
	 * member.
	 */
	public static final int UNITED_STATES     = 1;
	public static final int CANADA            = 2;
	public static final int LATIN_AMERICA     = 3;
	
	/**
	 * Russia is the only member between 3 and 30.
	 */
	public static final int RUSSIA            = 7;
	
	/**
	 * Two-digit codes from 30 to 90 follow in ascending order; the order is for reading, since
	 * make(44) returns United_Kingdom because 44 is its ordinal, not because of where it is
	 * declared.
	 */
	public static final int GREECE            = 30;
	public static final int NETHERLANDS       = 31;
	public static final int BELGIUM           = 32;
	public static final int FRANCE            = 33;
	public static final int SPAIN             = 34;
	public static final int ITALY             = 39;
	public static final int SWITZERLAND       = 41;
	public static final int AUSTRIA           = 43;
	public static final int UNITED_KINGDOM    = 44;
	public static final int DENMARK           = 45;
	public static final int SWEDEN            = 46;
	public static final int NORWAY            = 47;
	public static final int GERMANY           = 49;
	public static final int MEXICO            = 52;
	public static final int BRAZIL            = 55;
	public static final int AUSTRALIA         = 61;
	public static final int NEW_ZEALAND       = 64;
	public static final int JAPAN             = 81;
	public static final int KOREA             = 82;
	public static final int CHINA             = 86;
	public static final int TURKEY            = 90;
    /**
     * Three-digit codes start here; the largest, 972 for Hebrew, is the highest ordinal in the
     * range.
     */
    public static final int PORTUGAL          = 351;
    public static final int IRELAND           = 353;
    public static final int ICELAND           = 354;
    public static final int FINNLAND          = 358;
    public static final int SLOWAKIA          = 421;
    public static final int ARABIC            = 785;
    public static final int TAIWAN            = 886;
    public static final int HEBREW            = 972;

	/**
	 * Instances mirror the int constants one for one; adding a code means adding both an int
	 * constant and an instance built from it, or no member of this class carries that code.
	 */
	public static final BCountryCodeEnum Undefined = new BCountryCodeEnum(UNDEFINED);
	
    public static final BCountryCodeEnum United_States = new BCountryCodeEnum(UNITED_STATES);
    public static final BCountryCodeEnum Canada = new BCountryCodeEnum(CANADA);
    public static final BCountryCodeEnum Latin_America = new BCountryCodeEnum(LATIN_AMERICA);
    
    public static final BCountryCodeEnum Russia = new BCountryCodeEnum(RUSSIA);
    
    public static final BCountryCodeEnum Greece = new BCountryCodeEnum(GREECE);
    public static final BCountryCodeEnum Netherlands = new BCountryCodeEnum(NETHERLANDS);
    public static final BCountryCodeEnum Belgium = new BCountryCodeEnum(BELGIUM);
    public static final BCountryCodeEnum France = new BCountryCodeEnum(FRANCE);
    public static final BCountryCodeEnum Spain = new BCountryCodeEnum(SPAIN);
    public static final BCountryCodeEnum Italy = new BCountryCodeEnum(ITALY);
    public static final BCountryCodeEnum Switzerland = new BCountryCodeEnum(SWITZERLAND);
    public static final BCountryCodeEnum Austria = new BCountryCodeEnum(AUSTRIA);
    public static final BCountryCodeEnum United_Kingdom = new BCountryCodeEnum(UNITED_KINGDOM);
    public static final BCountryCodeEnum Denmark = new BCountryCodeEnum(DENMARK);
    public static final BCountryCodeEnum Sweden = new BCountryCodeEnum(SWEDEN);
    public static final BCountryCodeEnum Norway = new BCountryCodeEnum(NORWAY);
    public static final BCountryCodeEnum Germany = new BCountryCodeEnum(GERMANY);
    public static final BCountryCodeEnum Mexico = new BCountryCodeEnum(MEXICO);
    public static final BCountryCodeEnum Brazil = new BCountryCodeEnum(BRAZIL);
    public static final BCountryCodeEnum Australia = new BCountryCodeEnum(AUSTRALIA);
    public static final BCountryCodeEnum New_Zealand = new BCountryCodeEnum(NEW_ZEALAND);
    public static final BCountryCodeEnum Japan = new BCountryCodeEnum(JAPAN);
    public static final BCountryCodeEnum Korea = new BCountryCodeEnum(KOREA);
    public static final BCountryCodeEnum China = new BCountryCodeEnum(CHINA);
    public static final BCountryCodeEnum Turkey = new BCountryCodeEnum(TURKEY);
    public static final BCountryCodeEnum Portugal = new BCountryCodeEnum(PORTUGAL);
    public static final BCountryCodeEnum Ireland = new BCountryCodeEnum(IRELAND);
    public static final BCountryCodeEnum Iceland = new BCountryCodeEnum(ICELAND);
    public static final BCountryCodeEnum Finnland = new BCountryCodeEnum(FINNLAND);
    public static final BCountryCodeEnum Slowakia = new BCountryCodeEnum(SLOWAKIA);
    public static final BCountryCodeEnum Arabic = new BCountryCodeEnum(ARABIC);
    public static final BCountryCodeEnum Taiwan = new BCountryCodeEnum(TAIWAN);
    public static final BCountryCodeEnum Hebrew = new BCountryCodeEnum(HEBREW);

    /**
     * Private, so the members above are the only instances; each passes its code straight through
     * as the ordinal.
     */
    private BCountryCodeEnum(int ordinal)
	{
		super(ordinal);
	}

	/**
	 * Looks the code up directly, for example make(49) returns Germany and make(886) returns
	 * Taiwan.
	 */
	public static BCountryCodeEnum make(int ordinal)
	{
		return (BCountryCodeEnum) Undefined.getRange().get(ordinal, false);
	}

	/**
	 * Looks a member up by its tag through the same range as make(int).
	 */
	public static BCountryCodeEnum make(String tag)
	{
		return (BCountryCodeEnum) Undefined.getRange().get(tag);
	}

	public Type getType()
	{
		return TYPE;
	}

	/**
	 * Declared after every member so that Undefined has been built when DEFAULT is assigned;
	 * static fields initialize in textual order.
	 */
	public static final BCountryCodeEnum DEFAULT = Undefined;
	/**
	 * TYPE comes last, once all members exist.
	 */
	public static final Type TYPE = Sys.loadType(BCountryCodeEnum.class);
}
