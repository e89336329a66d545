/*
 * Collects numeric codes: save targets and modes, system event flags, resolution pairs, key, mouse
 * and drag event ids, file-system notification flags, device-change codes and user message ids.
 * The groups differ in type (int, short, long) and in kind: some are single bits that can be
 * combined in one value, others are plain sequential codes compared by equality. One number can
 * belong to several groups, for example 0x2000 is both SYSEVENT_ID_MOTION_NOTIFY and
 * ARC_DRAG_START, so a value only has meaning together with its group.
 */
package com.arcsoft.videoeditor.util;

public class MVEComDef {
    /**
     * Sequential codes 0 to 2, not flags: compare them with ==.
     */
    public static final int SAVE_TARGET_DEVICE             = 0;
    public static final int SAVE_TARGET_CARD               = 1;
    public static final int SAVE_TARGET_DEVICE_2           = 2;
    
    /**
     * Two mode codes, 0 and 1, compared by equality.
     */
    public static final int SAVE_MODE_NORMAL    = 0; 
    public static final int SAVE_MODE_MMS       = 1;
    
    /**
     * Every SYSEVENT_ID value except NONE is a distinct single bit, so several fit in one int and
     * each can be tested with a bitwise AND; NONE is 0, so test it with == instead. Bit 0x0001 is
     * not used.
     */
    public static final int SYSEVENT_ID_NONE                = 0x0000;
    public static final int SYSEVENT_ID_BACKLIGHT            = 0x0002;
    public static final int SYSEVENT_ID_AUTOSLEEP            = 0x0004;
    public static final int SYSEVENT_ID_MANUALSLEEP          = 0x0008;
    public static final int SYSEVENT_ID_FOCUSCHANGE          = 0x0010;
    public static final int SYSEVENT_ID_DISKCHANGE           = 0x0020;
    public static final int SYSEVENT_ID_FILECHANGE           = 0x0040;
    public static final int SYSEVENT_ID_CALL                 = 0x0080;
   
    public static final int SYSEVENT_ID_LOWBATTERY           = 0x0100;
    public static final int SYSEVENT_ID_LOWMEMORY            = 0x0200;
    public static final int SYSEVENT_ID_LOWSPACE             = 0x0400;
    public static final int SYSEVENT_ID_VOLKEY               = 0x0800;
    public static final int SYSEVENT_ID_SINGLEEDIT_MODE      = 0x1000;
    public static final int SYSEVENT_ID_MOTION_NOTIFY        = 0x2000;
    public static final int SYSEVENT_ID_INIT_MENU_POPUP      = 0x8000;
    public static final int SYSEVENT_ID_SETTINGS_CHANGE      = 0x10000;
    
    /**
     * ALARM fills the 0x4000 bit between MOTION_NOTIFY and INIT_MENU_POPUP, and ABOUT_VIEW_BACK
     * takes 0x20000, the bit just above SETTINGS_CHANGE; a new flag needs a bit not yet listed,
     * such as 0x40000.
     */
    public static final int SYSEVENT_ID_ALARM                = 0x4000;
    public static final int SYSEVENT_ID_ABOUT_VIEW_BACK      = 0x20000;
    
    /**
     * Each _CX constant pairs with the _CY constant of the same name, and in every pair CX is no
     * larger than CY; SQUARE320 and AUTO, which is 0 and 0, are the only pairs with equal values.
     */
    public static final int RESOL_SQUARE320_CX              = 320;
    public static final int RESOL_SQUARE320_CY              = 320;
    
    public static final int RESOL_QCIF_CX                   = 144;
    public static final int RESOL_QCIF_CY                   = 176;
    
    public static final int RESOL_CIF_CX                    = 288;
    public static final int RESOL_CIF_CY                    = 352;
    
    public static final int RESOL_WQVGA_CX                  = 240;
    public static final int RESOL_WQVGA_CY                  = 400;
    
    public static final int RESOL_320X480_CX                = 320;
    public static final int RESOL_320X480_CY                = 480;
    
    public static final int RESOL_360X640_CX                = 360;
    public static final int RESOL_360X640_CY                = 640;
    
    public static final int RESOL_QVGA_CX                   = 240;
    public static final int RESOL_QVGA_CY                   = 320;
    
    public static final int RESOL_VGA_CX                    = 480;
    public static final int RESOL_VGA_CY                    = 640;

    public static final int RESOL_WVGA_CX                   = 480;
    public static final int RESOL_WVGA_CY                   = 800;
    
    public static final int RESOL_AUTO_CX                   = 0;
    public static final int RESOL_AUTO_CY                   = 0;
    
    /**
     * The maximum pair has the same values as the VGA pair, 480 and 640.
     */
    public static final int MAX_RESOLUTION_CX               = 480;
    public static final int MAX_RESOLUTION_CY               = 640;
    
    /**
     * Same value as UM_MVE below; the int UM_ message ids are this base plus a small offset, for
     * example UM_PLAYER_READY is 0x10000000 + 1.
     */
    public static final int ARC_MSG_USER_START              = 0x10000000;

    /**
     * Event ids are shorts from 0x1001 to 0x100D, each distinct; 0x1007 and 0x1008 are not used.
     */
    public static final short ARC_EKeyEventDown             = 0x1001;
    public static final short ARC_EKeyEventUp               = 0x1002;
    
    public static final short ARC_EMouseEventDown           = 0x1004;
    public static final short ARC_EMouseEventUp             = 0x1005;
    public static final short ARC_EMouseEventMove           = 0x1006;
    
    /**
     * Timer takes 0x1003, between the key ids and the mouse ids, so the range is shared, not
     * grouped by kind.
     */
    public static final short ARC_ETimer                    = 0x1003;
    
    /**
     * Declared out of order: PopupMenu is 0x1009, below SelectMenuItem at 0x100A.
     */
    public static final short ARC_ESelectMenuItem           = 0x100A;
    public static final short ARC_EPopupMenu                = 0x1009;
    public static final short ARC_ESelectTBItem             = 0x100B;
    public static final short ARC_EClicked                  = 0x100C;
    
    public static final short ARC_EDisplayChanged           = 0x100D;
    
    /**
     * Key codes, not events: base keys run from 0x0001 to 0x0007 and user keys start at 0x0100.
     */
    public static final short ARC_EKeyUser                  = 0x0100;   
    public static final short ARC_EKeyUserBack              = 0x0101;
    
    public static final short ARC_EKeyBaseUp                = 0x0001;
    public static final short ARC_EKeyBaseDown              = 0x0002;
    public static final short ARC_EKeyBaseLeft              = 0x0003;
    public static final short ARC_EKeyBaseRight             = 0x0004;
    public static final short ARC_EKeyBaseOk                = 0x0005;
    public static final short ARC_EKeyBaseMenuL             = 0x0006;
    public static final short ARC_EKeyBaseMenuR             = 0x0007;
    
    /**
     * Drag ids run without gaps from 0x2000 to 0x2007 across this group and the next.
     */
    public static final short ARC_DRAG_START                = 0x2000;
    public static final short ARC_DRAG_DROP                 = 0x2001;
    public static final short ARC_DRAG_RELEASE              = 0x2002;
    public static final short ARC_DRAG_MOVE                 = 0x2003;
    public static final short ARC_DRAG_SetCapture           = 0x2004;
    public static final short ARC_DRAG_ReleaseCapture       = 0x2005;
    
    public static final short ARC_DRAG_SHOWTIP              = 0x2006;
    public static final short ARC_DRAG_HIDETIP              = 0x2007;

    /**
     * Declared first, but 0x10000 sits above most of the long flags that follow.
     */
    public static final long UM_DRIVEADDGUI         = 0x10000L;     
    
    /**
     * Each long UM_ flag is a distinct single bit, from 0x00001 up to 0x8000000 for ASSOCCHANGED,
     * so several can be ORed into one long and tested with AND; FREESPACE (0x40000) is declared
     * before RENAMEFOLDER (0x20000).
     */
    public static final long UM_RENAMEITEM          = 0x00001L; 
    public static final long UM_CREATE              = 0x00002L; 
    public static final long UM_DELETE              = 0x00004L; 
    public static final long UM_MKDIR               = 0x00008L; 
    public static final long UM_RMDIR               = 0x00010L; 
    public static final long UM_MEDIAINSERTED       = 0x00020L; 
    public static final long UM_MEDIAREMOVED        = 0x00040L; 
    public static final long UM_DRIVEREMOVED        = 0x00080L; 
    public static final long UM_DRIVEADD            = 0x00100L; 
    public static final long UM_NETSHARE            = 0x00200L; 
    public static final long UM_NETUNSHARE          = 0x00400L; 
    public static final long UM_ATTRIBUTES          = 0x00800L; 
    public static final long UM_UPDATEDIR           = 0x01000L; 
    public static final long UM_UPDATEITEM          = 0x02000L; 
    public static final long UM_FREESPACE           = 0x40000L; 
    public static final long UM_RENAMEFOLDER        = 0x20000L;
    
    public static final long UM_ASSOCCHANGED        = 0x8000000L;
    /**
     * SERVERDISCONNECT (0x4000) and UPDATEIMAGE (0x8000) below fill the bits between UPDATEITEM
     * and DRIVEADDGUI.
     */
    public static final long UM_SERVERDISCONNECT    = 0x4000L;
    

    public static final long UM_UPDATEIMAGE         = 0x08000L;
    
    /**
     * Plain codes 1 to 4, not bits: 3 equals 1 | 2, so compare these with ==, never with a mask.
     */
    public static final int UMWP_DEVICEARRIVAL                      = 0x0001;
    public static final int UMWP_DEVICEREMOVECOMPLETE               = 0x0002;
    public static final int UMWP_INTERNALCARDABOUT2REMOVE           = 0x0003;
    public static final int UMWP_MEMORYCARDABOUT2REMOVE             = 0x0004;
    
    
    /**
     * UM_MVE is the base itself, offset 0; DISPLAY_STATUS and LOADPANEL_AFTERMSGBOX take offsets 9
     * and 0xA, after the player and producer blocks.
     */
    public static final int UM_MVE                                  = 0x10000000;
    public static final int UM_DISPLAY_STATUS                       = (0x10000009);
    public static final int UM_LOADPANEL_AFTERMSGBOX                = (0x1000000A);
    
    /**
     * Player states take offsets 1 to 4 and producer states 5 to 8, in matching order: ready,
     * playing or running, paused, stopped.
     */
    public static final int UM_PLAYER_READY                         = (0x10000001);
    public static final int UM_PLAYER_PLAYING                       = (0x10000002);
    public static final int UM_PLAYER_PAUSED                        = (0x10000003);
    public static final int UM_PLAYER_STOPPED                       = (0x10000004);
    
    public static final int UM_PRODUCER_READY                       = (0x10000005);
    public static final int UM_PRODUCER_RUNNING                     = (0x10000006);
    public static final int UM_PRODUCER_PAUSED                      = (0x10000007);
    public static final int UM_PRODUCER_STOPPED                     = (0x10000008);
    
    /**
     * Declared out of numeric order: POPUP_MSGBOX is 0x1000000B, ahead of LOWSPACE_STOPRECORD at
     * 0x1000000C.
     */
    public static final int UM_LOWSPACE_STOPRECORD                  = (0x1000000C);
    public static final int UM_REFRESH_DISPLAY                      = (0x1000000D);
    public static final int UM_POPUP_MSGBOX                         = (0x1000000B);
    
    public static final int UM_EDITINGTEXT_DONE                     = (0x1000000E);
    public static final int UM_EDITINGTEXT_CANCEL                   = (0x1000000F);
    
    /**
     * The low offsets end at 0x11; the SYSMSG ids resume at 0x32, leaving 0x12 to 0x31 unused.
     */
    public static final int UM_SWITHTOPLAYER                        = (0x10000010);
    public static final int UM_SHOW_SLIDE_CENTER                    = (0x10000011);
    
	public static final int UM_SYSMSG_FOCUSCHANGE                   = (0x10000032);
	
    public static final int  UM_SYSMSG_DEVICECHANGE                 = (0x10000033);

    public static final int  UM_SYSMSG_CALLSTATUS                     = (0x10000034);

    public static final int  UM_SYSMSG_LOWPOWER               = (0x10000035);
    public static final int  UM_SYSMSG_FILECHANGE                   = (0x10000036);
    public static final int  UM_SYSMSG_BATTERYNOTIFY        = (0x10000037);
    
    public static final int  UM_SYSMSG_SLEEP                      = (0x10000038);
    
    /**
     * LOADPANEL (0x39) is declared after VOLKEY (0x3A); the SYSMSG ids still run without gaps from
     * 0x32 to 0x42.
     */
    public static final int  UM_SYSMSG_VOLKEY                   = (0x1000003A);
    public static final int  UM_SYSMSG_LOADPANEL            = (0x10000039);
    
    public static final int UM_SYSMSG_PAUSE_All				        = (0x1000003B);

    public static final int UM_SYSMSG_VIEW_SCROLL           = (0x1000003C);
    public static final int UM_SYSMSG_SINGLEEDIT_MODE    = (0x1000003D);
    
    public static final int UM_SYSMSG_BLUETOOTH				    = (0x1000003E); 
    
    public static final int UM_SYSMSG_WMP_STATE                 = (0x1000003F);
    
    public static final int UM_SYSMSG_MENU_CMD                  = (0x10000040);
    public static final int UM_SYSMSG_MENU_INIT                 = (0x10000041);
    public static final int UM_SYSMSG_SETTINGS_CHANGE           = (0x10000042);
    
}
