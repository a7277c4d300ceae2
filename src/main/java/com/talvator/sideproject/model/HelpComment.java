package com.talvator.sideproject.model;

/**
 * One reply to a help request, as the help reply list and the reply request parse it. isAdopt is
 * "1" once the asker has adopted the reply; sound is the URL of a voice reply.
 */
public class HelpComment {
	public String id;	public String forHelpId;	public String content;	public String sound;	public String createDate;
	public String nickname;	public String userType;	public String gender;	public String intro;	public String headPhoto;
	public String userInfoId;	public String isAdopt;
}
