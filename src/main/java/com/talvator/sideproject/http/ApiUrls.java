/*
 * Holds each server endpoint as a string constant built by joining baseUrl with a
 * serv/<module>!<action>.action path, grouped into user, feed, help, message and game modules,
 * plus an Android update page. All fields are compile-time constants that callers read directly.
 * Several pairs resolve to the same path and so reach one endpoint: logout and sign-out, the two
 * follow-add fields, the two help-details fields, the two challenge-list fields, and the two
 * personal-set fields.
 */
package com.talvator.sideproject.http;

/**
 * 接口地址管理
 */
public class ApiUrls {
	/**
	 * Every other constant here is this prefix plus a path. Because each field is a static final
	 * compile-time constant, Java inlines its value into the classes that use it, so a changed
	 * host takes effect only once those classes are recompiled.
	 */
	public static final String baseUrl = "http://c.sideproject.example/";
	
	/**
	 * rootUrl and siteUrl are the same string as baseUrl, so code that picks one over the other
	 * still reaches the same host.
	 */
	public static final String rootUrl = baseUrl;
	public static final String siteUrl = baseUrl;
	
	// 讨论详情列表
	public static final String gameDiscussionDetailsListUrl = baseUrl + "/serv/game!discussionDetailsList.action";

	/*
	 * 用户相关
	 */
	// 用户登录
	public static final String userLoginUrl = baseUrl
			+ "/serv/user!login.action";
	
	// 用户登出
	public static final String userLogoutUrl = baseUrl
			+ "/serv/user!logout.action";

	// 发送验证码
	public static final String userSendValidateCodeUrl = baseUrl
			+ "/serv/user!sendValidateCode.action";

	// 验证码验证
	public static final String userValidateCodeUrl = baseUrl
			+ "/serv/user!validateCode.action";

	// 注册
	public static final String userRegisterUrl = baseUrl
			+ "/serv/user!register.action";
	
	// 密码
	public static final String userResetPasswordUrl = baseUrl
			+ "/serv/user!resetPassword.action";
	
	// 登出
	public static final String userSignOutUrl = baseUrl
			+ "/serv/user!logout.action";
	
	// 用户增加关注
	public static final String userFollowAddUrl = baseUrl
			+ "/serv/user!addUserFollow.action";
	
	// 用户关注列表
	public static final String userFollowListUrl = baseUrl
			+ "/serv/user!userFollowList.action";

	// 用户粉丝列表
	public static final String userFansListUrl = baseUrl
			+ "/serv/user!userFansList.action";

	// 用户取消关注
	public static final String userFollowDeleteUrl = baseUrl
			+ "/serv/user!deleteUserFollow.action";

	// 用户个人主页
	public static final String userHomepageUrl = baseUrl
			+ "/serv/user!personalHomepage.action";
	
	// 用户反馈
	public static final String userFeedBackUrl = baseUrl
			+ "/serv/user!personalFeedBack.action";

	// 用户拉黑
	public static final String userBlackAddUrl = baseUrl
			+ "/serv/user!addUserBlackList.action";
	
	// 用户取消拉黑
	public static final String userBlackCancelUrl = baseUrl
			+ "/serv/user!cancelUserBlackList.action";

	// 用户个人设置
	public static final String userSettingsUrl = baseUrl
			+ "/serv/user!personalSet.action";

	// 用户个人信息
	public static final String userInfoUrl = baseUrl
			+ "/serv/user!personalInfo.action";
	
	// 更新用户位置信息
	public static final String userUpdateXyzUrl = baseUrl
			+ "/serv/user!updateXYZ.action";

	// 第三方登陆
	public static final String userThirdLoginUrl = baseUrl
			+ "/serv/user!thirdLogin.action";
	
	// 更新用户的推送信息
	public static final String userUpdatePushInfoUrl = baseUrl
			+ "/serv/user!updateUserOnlinePushInfo.action";
	
	// 修改用户信息
	public static final String userUpdateInfoUrl = baseUrl
			+ "/serv/user!updateUserInfo.action";
	
	// 用户信息
	public static final String userInformationUrl = baseUrl
			+ "/serv/user!personalInformation.action";
	
	// 上传背景图片
	public static final String userUpdateBackgroundUrl = baseUrl
			+ "/serv/user!updateUserInfoBackground.action";
	
	/*
	 * 博文相关
	 */
	//发帖
	public static final String feedPublishUrl = baseUrl
			+ "/serv/feed!publishFeed.action";
	
	// 附近列表
	public static final String feedNearbyListUrl = baseUrl
			+ "/serv/feed!nearbyFeedList.action";
	
	// 动态追踪列表
	public static final String feedDynamicListUrl = baseUrl
			+ "/serv/feed!dynamicFeedList.action";
	
	// 博文细节
	public static final String feedDetailsUrl = baseUrl
			+ "/serv/feed!showFeedDetails.action";
	
	// 获取举报的type列表
	public static final String feedReportTypeListUrl = baseUrl
			+ "/serv/feed!reportTypeList.action";
	
	// 举报博文
	public static final String feedReportUrl = baseUrl
			+ "/serv/feed!reportFeed.action";

	// 举报评论
	public static final String feedReportCommentUrl = baseUrl
			+ "/serv/feed!reportFeedComment.action";

	// 删除博文
	public static final String feedDeleteUrl = baseUrl
			+ "/serv/feed!deleteFeed.action";
	
	// 赞博文
	public static final String feedPraiseUrl = baseUrl	+ "/serv/feed!doPraise.action";
	
	// 赞博主列表
	public static final String feedPraiseListUrl = baseUrl + "/serv/feed!praiseList.action";

	// 评论列表
	public static final String feedCommentsListUrl = baseUrl + "/serv/feed!commentsList.action";

	// 增加一条评论
	public static final String feedSubmitCommentUrl = baseUrl + "/serv/feed!submitComment.action";

	// 删除一条评论
	public static final String feedDestroyCommentUrl = baseUrl + "/serv/feed!destroyComment.action";
	
	// 我的博文列表
	public static final String feedMyListUrl = baseUrl
			+ "/serv/feed!myFeedList.action";
	
	/*
	 * 互助模块
	 */
	// 发布
	public static final String helpPublishUrl = baseUrl
			+ "/serv/forHelp!publishForHelp.action";
	
	// 列表
	public static final String helpListUrl = baseUrl
			+ "/serv/forHelp!forHelpList.action";

	// 详细
	public static final String helpDetailsUrl = baseUrl
			+ "/serv/forHelp!forHelpDetails.action";
	
	// 关注
	public static final String helpCareUrl = baseUrl
			+ "/serv/forHelp!doCare.action";
	
	// 关注列表
	public static final String helpCareListUrl = baseUrl
			+ "/serv/forHelp!careList.action";
	
	// 评论
	public static final String helpDoUrl = baseUrl
			+ "/serv/forHelp!doHelp.action";
	
	// 详细
	public static final String helpDetailsCopyUrl = baseUrl
			+ "/serv/forHelp!forHelpDetails.action";

	// 删除求助
	public static final String helpDestroyUrl = baseUrl
			+ "/serv/forHelp!destroyHelp.action";

	// 取消互助
	public static final String helpCancelUrl = baseUrl
			+ "/serv/forHelp!cancelForHelp.action";
	
	// 评论列表
	public static final String helpCommentListUrl = baseUrl
			+ "/serv/forHelp!commentList.action";
	
	// 采纳
	public static final String helpAdoptUrl = baseUrl
			+ "/serv/forHelp!adoptHelp.action";
	
	// 重新开启求助
	public static final String helpReOpenUrl = baseUrl
			+ "/serv/forHelp!reOpenForHelp.action";
	
	// 我发布的
	public static final String helpMyListUrl = baseUrl
			+ "/serv/forHelp!myForHelpList.action";
	
	/*
	 * 消息
	 */
	public static final String messagePersonListUrl = baseUrl
			+ "/serv/message!messagePersonList.action";
	
	/**
	 * Message constants have no per-line labels: this one targets createMessage, and the others
	 * list message partners, list direct and system messages, delete either kind and mark messages
	 * read.
	 */
	public static final String messageCreateUrl = baseUrl		+ "/serv/message!createMessage.action";
	
	public static final String messageDirectListUrl = baseUrl		+ "/serv/message!directMessageList.action";
	
	/**
	 * System messages have their own list action, separate from the direct-message list above.
	 */
	public static final String messageSystemListUrl = baseUrl			+ "/serv/message!systemMessageList.action";
	
	/**
	 * System-message deletion and partner deletion below are two different actions.
	 */
	public static final String messageDeleteSysUrl = baseUrl		+ "/serv/message!deleteSysMessage.action";
	
	public static final String messageDeletePersonUrl = baseUrl + "/serv/message!deleteMessagePerson.action";
	
	/**
	 * Read state is updated through updateMessageIsRead, separate from the list actions, which
	 * only read.
	 */
	public static final String messageUpdateReadUrl = baseUrl		+ "/serv/message!updateMessageIsRead.action";
	
	/*
	 * 游戏相关
	 */
	// 开始一局游戏
	public static final String gamePlayRandomUrl = baseUrl
			+ "/serv/game!playRandom.action";

	// 取消匹配
	public static final String gameQuitWaitUrl = baseUrl
			+ "/serv/game!quitWait.action";

	// 提交游戏结果
	public static final String gameSubmitResultUrl = baseUrl
			+ "/serv/game!submitResult.action";

	// 用户向好友发起一局挑战
	public static final String gamePlayChallengeUrl = baseUrl
			+ "/serv/game!playChallenge.action";

	// 排行榜
	public static final String gameRankingUrl = baseUrl
			+ "/serv/game!appRanking.action";

	// 达人列表
	public static final String gamePlayerUrl = baseUrl
			+ "/serv/game!appPlayer.action";

	// 我关注的达人的列表
	public static final String gameConcernPlayerUrl = baseUrl
			+ "/serv/game!concernPlayer.action";

	// 接受挑战
	public static final String gameReceiveChallengeUrl = baseUrl
			+ "/serv/game!receiveChallenge.action";

	// 提交游戏结果图片
	public static final String gameSubmitResultPicUrl = baseUrl
			+ "/serv/game!submitResultPic.action";

	// 好友挑战列表
	public static final String gameMyChallengeListUrl = baseUrl
			+ "/serv/game!myChallengeList.action";

	// 好友挑战列表
	public static final String gameMyChallengeListAltUrl = baseUrl
			+ "/serv/game!myChallengeList.action";
	  
	// 用户关注好友
	public static final String userAddFollowUrl = baseUrl
			+ "/serv/user!addUserFollow.action"; 

	/**
	 * This refuse action sits beside gameReceiveChallengeUrl above, under the same game module.
	 */
	public static final String gameRefusePlayUrl = baseUrl + "/serv/game!refusePaly.action";

	/**
	 * The discussion list and the per-discussion details list, gameDiscussionDetailsListUrl at the
	 * top of the class, are separate actions.
	 */
	public static final String gameDiscussionListUrl = baseUrl + "/serv/game!discussionList.action";
	
	/**
	 * addDiscussion pairs with gameDiscussionListUrl, and addDiscussionDetails on the next line
	 * pairs with gameDiscussionDetailsListUrl.
	 */
	public static final String gameAddDiscussionUrl = baseUrl + "/serv/game!addDiscussion.action";
	public static final String gameAddDiscussionDetailsUrl = baseUrl + "/serv/game!addDiscussionDetails.action";
	// 删除一条评论
	public static final String gameDelDiscussionUrl = baseUrl + "/serv/game!delDiscussion.action";
	// 个人设置列表
	public static final String userPersonalSetListUrl = baseUrl + "/serv/user!personalSetList.action";
	//个人设置项
	public static final String userPersonalSetUrl = baseUrl + "/serv/user!personalSet.action";
	// 黑名单列表
	public static final String userBlackListUrl = baseUrl + "/serv/user!userBlackList.action";
	// 登陆绑定列表
	public static final String userBindingAccountListUrl = baseUrl + "/serv/user!bindingAccountList.action";
	// 主动发起推送
	public static final String userPushUrl = baseUrl + "/serv/user!push.action";
	//更新android
	public static final String androidUpdateUrl = baseUrl + "/update/android.jsp";
	/**
	 * Third-party binding pairs with bindingAccountList above and with the thirdLogin action.
	 */
	public static final String userBindingThirdPartyUrl = baseUrl + "/serv/user!bindingThirdParty.action";
	
	//feedTypeList
	public static final String userFeedTypeListUrl = baseUrl + "/serv/user!feedTypeList.action";
	
	/**
	 * Adds a feed type under the user module, not the feed module; userFeedTypeListUrl above reads
	 * the list from the same module.
	 */
	public static final String userAddFeedTypeUrl = baseUrl + "/serv/user!userAddFeedType.action";
}
