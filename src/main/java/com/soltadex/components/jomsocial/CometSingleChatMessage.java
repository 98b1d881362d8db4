/*
 * Holds one chat message: its text, timestamp string, sender and receiver, type, read and tick
 * values, and UI-only flags for selection, time display and link-preview data. Instances are
 * compared by ID, so sorting a list puts messages in ascending ID order. The state is plain fields
 * with getters and setters, and no method checks or converts the values.
 */
package com.soltadex.components.jomsocial;

public class CometSingleChatMessage implements Comparable<CometSingleChatMessage> {

	private String message;
	private String timestamp;
	/**
	 * Boxed, so an object made with the no-argument constructor returns null from getIsMyMessage
	 * until it is set.
	 */
	private Boolean isMyMessage;
	private int ID;
	private String from;
	private String to;
	private String messageType;
	private int tickStatus;
	private int message_read;
	/**
	 * Both display flags start false in every constructor.
	 */
	private boolean ShowTime=false;
	private boolean isSelected=false;
	private String fetchedTitle;
	private String fetchedUrl;
	private String clickedUrl;

	/**
	 * Leaves every field at its default: null strings, null for isMyMessage, 0 for the ints and
	 * false for the flags.
	 */
	public CometSingleChatMessage() {
	}

	public CometSingleChatMessage(int _id, String message, String time,
			boolean isMyMessage, String from, String to, String messageType,
								  int tickStatus) {
		setID(_id);
		this.message = message;
		this.timestamp = time;
		this.isMyMessage = isMyMessage;
		this.from = from;
		this.to = to;
		this.messageType = messageType;
		// The int passed as tickStatus is stored in message_read, and the tickStatus field itself
		// stays 0 until setTickStatus is called.
		this.message_read = tickStatus;
	}

	public CometSingleChatMessage(int _id, String message, String time,
								  boolean isMyMessage, String isMsgRead, String from, String to,
								  String messageType, int tickStatus) {
		setID(_id);
		this.message = message;
		this.timestamp = time;
		this.isMyMessage = isMyMessage;
		this.from = from;
		this.to = to;
		this.messageType = messageType;
		this.message_read = tickStatus;

	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getMessage_read() {
		return message_read;
	}

	public void setMessage_read(int message_read) {
		this.message_read = message_read;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Boolean getIsMyMessage() {
		return isMyMessage;
	}

	public void setIsMyMessage(Boolean isMyMessage) {
		this.isMyMessage = isMyMessage;
	}

	@Override
	public int compareTo(CometSingleChatMessage m) {
		// A negative result sorts this message first: ID 5 against ID 9 gives -4, so 5 comes
		// before 9, and equal IDs give 0.
		return this.ID - m.getID();
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}


	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public int getTickStatus() {
		return tickStatus;
	}

	public void setTickStatus(int tickStatus) {
		this.tickStatus = tickStatus;
	}

	public boolean isShowTime() {
		return ShowTime;
	}

	public void setShowTime(boolean showTime) {
		ShowTime = showTime;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected=isSelected;
	}
	public boolean getIsSelected()
	{
		return isSelected;
	}

	public String getFetchedTitle() {
		return fetchedTitle;
	}

	public void setFetchedTitle(String fetchedTitle) {
		this.fetchedTitle = fetchedTitle;
	}

	public String getFetchedUrl() {
		return fetchedUrl;
	}

	public void setFetchedUrl(String fetchedUrl) {
		this.fetchedUrl = fetchedUrl;
	}

	public String getClickedUrl() {
		return clickedUrl;
	}

	public void setClickedUrl(String clickedUrl) {
		this.clickedUrl = clickedUrl;
	}
}
