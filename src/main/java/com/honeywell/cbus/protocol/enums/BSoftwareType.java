/*
 * Enumerates controller, gateway, modem and loader software types as a frozen enumeration whose
 * ordinals are the raw one-byte type codes. The codes cluster by their high nibble: 0x01 to 0x08,
 * 0x11 to 0x14, 0x21 to 0x26, 0x31 alone, and 0xFD to 0xFF at the top. The make factories return
 * the single shared instance for a code or tag, with Unknown, code 0x00, as the default.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of different LCN
 * Software types.
 */
public final class BSoftwareType extends BFrozenEnum
{

/**Unknown */
public final static int UNKNOWN = 0x00;
/**XL500 controller type*/
public final static int XL500 = 0x01;
/**XL600 controller type*/
public final static int XL600 = 0x02;
/**XL20 controller type*/
public final static int XL20 = 0x03;
/**MCR200 controller type*/
public final static int MCR200 = 0x04;
/**XLIRC controller type*/
public final static int XLIRC = 0x05;
/**XL50 controller type*/
public final static int XL50 = 0x06;
/**XL800 controller type*/
public final static int XL800 = 0x07;
/**XL50L controller type*/
public final static int XL50L = 0x08;
/**Fx Points type*/
public final static int GATEWAY_XLINK = 0x11;
/**Elink type*/
public final static int GATEWAY_ELINK = 0x12;
/**Olink type*/
public final static int GATEWAY_OLINK = 0x13;
/**MVC(mill) type*/
public final static int MVC = 0x14;
/**XM100 modem device type*/
public final static int MODEM_DEVICE_XM100 = 0x21;
/**XDM506 modem SubModule type*/
public final static int MODEM_SUBMODULE_XDM506 = 0x22;
/**XPC500 Extended Programmable controller type*/
public final static int XPC500 = 0x23;
/*XR100 type*/
public final static int XR100 = 0x24;
/*XIP100 type*/
public final static int FAXDEVICES_XIP100 = 0x25;
/*EIConnect type*/
public final static int EICONNECT = 0x26;
/**BSL bootstrap loader type*/
public final static int BSLBOOTSTRAPLOADER = 0x31;
/**Gateway EIB type*/
public final static int GATEWAY_EIB = 0xFD;
/**Gateway Profibus type*/
public final static int GATEWAY_PROFIBUS = 0xFE;
/**Gateway IGIS type*/
public final static int GATEWAY_IGIS = 0xFF;
    

    
        /**
         * Unknown, at 0x00, is also the range handle for both make methods and the value of
         * DEFAULT.
         */
        public final static BSoftwareType Unknown = new BSoftwareType(UNKNOWN);
	public final static BSoftwareType Xl500 = new BSoftwareType(XL500);
	public final static BSoftwareType Xl600 = new BSoftwareType(XL600);
	public final static BSoftwareType Xl20 = new BSoftwareType(XL20);
	public final static BSoftwareType Mcr200 = new BSoftwareType(MCR200);
        public final static BSoftwareType XlIRC = new BSoftwareType(XLIRC);
        public final static BSoftwareType Xl50 = new BSoftwareType(XL50);
        public final static BSoftwareType Xl800 = new BSoftwareType(XL800);
        /**
         * 0x08 ends the first block; codes 0x09 through 0x10 resolve to no instance.
         */
        public final static BSoftwareType Xl50L = new BSoftwareType(XL50L);
        /**
         * 0x11 is 17 in decimal, the first code of the second block.
         */
        public final static BSoftwareType GatewayXlink = new BSoftwareType(GATEWAY_XLINK);
        public final static BSoftwareType GatewayElink = new BSoftwareType(GATEWAY_ELINK);
        public final static BSoftwareType GatewayOlink = new BSoftwareType(GATEWAY_OLINK);
        /**
         * The field is named mvc in lower case; its code is 0x14, which is 20.
         */
        public final static BSoftwareType mvc = new BSoftwareType(MVC);
        public final static BSoftwareType ModemDeviceXM100 = new BSoftwareType(MODEM_DEVICE_XM100);
        public final static BSoftwareType ModemSubmoduleXDM506 = new BSoftwareType(MODEM_SUBMODULE_XDM506);
        public final static BSoftwareType Xpc500 = new BSoftwareType(XPC500);
        public final static BSoftwareType Xr100 = new BSoftwareType(XR100);
        public final static BSoftwareType FAXDevicesXIP100 = new BSoftwareType(FAXDEVICES_XIP100);
        /**
         * 0x26, which is 38, ends the 0x2_ block; 0x31 follows it directly.
         */
        public final static BSoftwareType EIConnect = new BSoftwareType(EICONNECT);
        public final static BSoftwareType BSLbootstraploader = new BSoftwareType(BSLBOOTSTRAPLOADER);
        /**
         * 0xFD is 253. Read from a signed Java byte it appears as -3, so it has to be masked with
         * 0xFF before make(int).
         */
        public final static BSoftwareType GatewayEIB = new BSoftwareType(GATEWAY_EIB);
        public final static BSoftwareType GatewayProfibus = new BSoftwareType(GATEWAY_PROFIBUS);
        /**
         * 0xFF, which is 255, is the largest code. From a signed byte it reads as -1, which
         * matches none of the instances here.
         */
        public final static BSoftwareType GatewayIGIS = new BSoftwareType(GATEWAY_IGIS);

  

    public static BSoftwareType make(int ordinal)
    {
        // Looks up by raw type code: make(0x23) returns Xpc500 and make(0x31) returns
        // BSLbootstraploader.
        return(BSoftwareType) (Unknown.getRange().get(ordinal, false));
    }

    public static BSoftwareType make(String tag)
    {
        // Resolves a tag string through the same shared range instead of a code.
        return(BSoftwareType) (Unknown.getRange().get(tag));
    }


    /**
     * Private constructor.
     */
    private BSoftwareType(int ordinal)
    {
        super(ordinal);
    }

    /**
     * Unknown is the default, so an unset software type carries code 0x00.
     */
    public final static BSoftwareType DEFAULT = Unknown;

    /**
     * @see javax.baja.sys.BFrozenEnum#getType()
     */
    public Type getType() { return TYPE; }

    /**
     * Declared after the instance fields, so by Java's textual static initialization order they
     * exist before Sys.loadType runs.
     */
    public static final Type TYPE = Sys.loadType(BSoftwareType.class);
}
