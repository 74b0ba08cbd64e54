package me.obletix.parkourmaker.enums;

/**
 * Adding, removing or reordering constants changes each one's ordinal(), since the order follows
 * these groupings.
 */
public enum CommandsE {
	/* Edit mode commands */
	ADDCHECKPOINT,ADDFALLZONE,ADDREWARD,ADDSIGNTEXT,CREATEPARKOUR,
	DELETEFEATURE,DELETEPARKOUR,EDITPARKOUR,SETSTART,
	SETFINISH,SETFINISHTELEPORT,SETLOBBY,SETSTARTMESSAGE,
	SETWINMESSAGE,
	/* Edit and non-edit mode commands */
	HELP,JOIN,LEAVE,LIST,LOBBY,
	RELOAD;
}
