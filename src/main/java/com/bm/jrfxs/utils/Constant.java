/*
 * Holds app-wide settings as static fields: server addresses, request parameter names, response
 * status strings, page size, list-state codes, and the request paths grouped in Code. Only the two
 * full addresses pass through url(), which can swap their scheme and host for a server given at
 * run time; every other value is a literal. Most fields are public static and not final, so any
 * code can reassign them. The few final ones are fixed when the class loads.
 */
package com.bm.jrfxs.utils;

public class Constant {

	/**
	 * Not final, so it can be switched on at run time; it starts off.
	 */
	public static boolean DEBUG = false;

	/**
	 * The setting "jrfxs.server" (a system property such as http://127.0.0.1:8080): when it is set, every
	 * address that the code names goes to that server, path and query kept; unset, the address stays as given.
	 */
	public static String url(String address) {
		// The property is read on every call, but the fields below call this only once, during
		// class initialisation. To affect them, the property must be set before Constant is first
		// used.
		String server = System.getProperty("jrfxs.server");
		return server == null ? address : server + address.replaceFirst("^https?://[^/]*", "");
	}

	/**
	 * Computed once at class load, so a later change to the property leaves it unchanged; being
	 * non-final, it can still be reassigned directly.
	 */
	public static String HOST_URL = url("http://203.0.113.1:8080/jrfxs");
	/**
	 * Left empty and not passed through url(), so the server property has no effect on it.
	 */
	public static String HOST_IMAGE_URL = "";
	/**
	 * Final and built once at class load. The address ends in a basicIndexId query parameter with
	 * no value, and url() keeps that query intact.
	 */
	public static final String DETAILS_HOST = url("http://api.fxgold.com/IndexEventDetailApi?basicIndexId=");
	

	/**
	 * TOKEN, SIZE and PAGE each hold the lower-case spelling of their own field name.
	 */
	public static String TOKEN = "token";
	public static String SIZE = "size";
	public static String PAGE = "page";

	

	/**
	 * Status values are six-digit strings rather than numbers, so a match needs String equality,
	 * not a numeric comparison.
	 */
	public static String HTTP_SUCCESS = "000000";
	
	public static String HTTP_ERROR = "999999";
	
	public static String HTTP_NO_DATA = "111111";

	/**
	 * Default page size of 10. As a non-final static it is not inlined by the compiler, so a
	 * reassignment is seen by every later reader.
	 */
	public static int PAGE_COUNT = 10;

	/**
	 * Final, unlike TOKEN, SIZE and PAGE. Its value is the same as the "data" extra name that
	 * PollingService sets as a literal on its notification intent.
	 */
	public static final String KEY_DATA = "data";

	public static String PREF = "jrfxs";
	
	/**
	 * Three distinct codes for how a list is being loaded. As final static ints they are
	 * compile-time constants, so they can serve as switch case labels.
	 */
	public static class ListStatus {

		/**
		 * 下拉刷新
		 */
		public static final int REFRESH = 1;

		/**
		 * 上拉加载下一页
		 */
		public static final int LOAD = 2;

		/**
		 * 使用前进行初始化
		 */
		public static final int INIT = 3;

	}

	/**
	 * Each entry holds only a path that starts with a slash, with no scheme or host, and none
	 * passes through url(). Most are non-final; INFORMSTATUSE, FAQ and ADVERTISEMENT are final.
	 */
	public static class Code {
		/**********登录,注册相关协议***********/
		/**注册 */
		public static String REGISTER = "/mobi/user/RegeditAction/regedit.mobi";
		/** 登录*/
		public static String LOGIN = "/mobi/user/LoginAction/login.mobi";
		/** 找回密码*/
		public static String Find_PASSWORD = "/mobi/user/GetBackPasswordAction/getBackPassword.mobi";
		/** 退出*/
		public static String LOGOUT = "/mobi/user/LoginAction/logout.mobi";
		
		/**********分类协议**********/
		
		/** 我的订阅*/
		public static String COLLECT_KIND_LIST = "/mobi/kind/KindAction/collectKindList.mobi";
		/**分类详情页 */
		public static String KIND_INFO = "/mobi/kind/KindAction/kindInfo.mobi";
		/** 收藏 */
		public static String COLLECT = "/mobi/kind/KindAction/collect.mobi";
		/** 获取短信码*/
		public static String AUTH_CODE = "/mobi/user/SmsAuthCodeAction/authCode.mobi";
		/**分类全部 */
		public static String KIND_ALL = "/mobi/kind/KindAction/kindAll.mobi";	
		/**首页 */
		public static String INDEX = "/mobi/index/IndexAction/index.mobi";	
		/** 验证短信码*/
		public static String VERIFICATION = "/mobi/user/SmsAuthCodeAction/verification.mobi";
		
		/**我的消息*/
		public static String MESSAGE = "/mobi/index/IndexAction/message.mobi";
		
		/**********头条相关协议***********/
		/**头条列表 */
		public static String TOP_LIST = "/mobi/topnews/TopNewsAction/topList.mobi";
		/**添加政策 */
		public static String ADD_POLICY = "/mobi/policy/PolicyAction/addPolicy.mobi";
		
		
		
		/***** 消息相关协议***********/
		/**消息列表*/
		public static String MESSAGE_LIST = "/mobi/msg/MsgAction/message.mobi";
		
		/***********圈子相关协议************/
		/**修改评级方案 */
		public static String UPDATE_TRADER = "/mobi/policy/PolicyAction/updateTrader.mobi";
		/**获取评论 */
		public static String GET_COMMENTS = "/mobi/policy/PolicyAction/getComments.mobi";
		/**查询政策 */
		public static String QUERY_POLICY = "/mobi/policy/PolicyAction/queryPolicy.mobi";
		/**政策基本信息 */
		public static String BASIC_INFO = "/mobi/policy/PolicyAction/queryPolicyDetail_BasicInfo.mobi";
		/**政策摘要*/
		public static String POLICY_SUMMARY = "/mobi/policy/PolicyAction/queryPolicyDetail_Summary.mobi";
		/**政策对应方案商家 */
		public static String POLICY_TRADERS = "/mobi/policy/PolicyAction/queryPolicyDetail_Traders.mobi";
		
		/**评论*/
		/**头条详情 */
		public static String TOP_INFO = "/mobi/topnews/TopNewsAction/topInfo.mobi";
		/**评论列表 */
		public static String NEWS_LIST = "/mobi/topnews/TopNewsAction/newsList.mobi";
		/**评论添加 */
		public static String NEWS_INFO = "/mobi/topnews/TopNewsAction/newsInfo.mobi";
		
		
		/********财经日历相关协议**********/
		/**财经日历详情 */
		public static String QUERY_INFO = "/mobi/financecalendar/FinanceCalendarAction/queryInfo.mobi";
		/**
		 * Uses the same FinanceCalendarAction path as QUERY_INFO above and differs only in the
		 * final queryList.mobi segment.
		 */
		public static String QUERY_LIST = "/mobi/financecalendar/FinanceCalendarAction/queryList.mobi";
		
		/***********论坛相关协议**********/
		public static String QUERY = "/mobi/forum/PostAction/query.mobi";
		
		/***********问答相关协议**********/
		/**消息统计 */
		public static String MSG_COUNT = "/mobi/expert/ExpertAction/queryQuestionPromptMsgCount.mobi";
		/**专家订阅 */
		public static String EXPERT_SUBSCRIBE = "/mobi/expert/ExpertAction/queryMyExpert_Subscribe.mobi";
		/**专家推荐 */
		public static String EXPERT_RECOMMEND = "/mobi/expert/ExpertAction/queryMyExpert_Recommend.mobi";
		/**查询专家 */
		public static String SEARCH_EXPERT = "/mobi/expert/ExpertAction/searchExpert.mobi";
		/** 查询专家详情*/
		public static String EXPERT_INFO = "/mobi/expert/ExpertAction/queryExpertInfo.mobi";
		/**评论回复 */
		public static String COMMENT_REPLY = "/mobi/commentReply/CommentReplyAction/commentReply.mobi";
		
		
		/***********方案相关协议**********/
		/**查询方案列表*/
		public static String PLAN_LIST = "/mobi/plan/PlanAction/queryPlan.mobi";
		/** 查看方案详情基本信息*/
		public static String PLAN_DETAIL_BASICINFO = "/mobi/plan/PlanAction/queryPlanDetail_BasicInfo.mobi";
		/**查看方案详情内容摘要 */
		public static String PLAN_DETAIL_SUMMARY = "/mobi/plan/PlanAction/queryPlanDetail_Summary.mobi";
		/**查看方案详情连接商家详情 */
		public static String PLAN_DETAIL_TRADERS = "/mobi/plan/PlanAction/queryPlanDetail_Traders.mobi";
		/**修改个人资料 */
		public static String UPDATE_USER_INFO = "/mobi/user/WebUserAction/updateUserInfo.mobi";
		/** 修改密码*/
		public static String UPDATE_USER_PWD = "/mobi/user/WebUserAction/updateUserPwd.mobi";
		/**查询个人基本资料 */
		public static String USER_BASE_INFO = "/mobi/user/WebUserAction/queryUserBasicInfo.mobi";
		/**查询用户得分 */
		public static String QUERY_USER_SCORE = "/mobi/user/WebUserAction/queryUserScore.mobi";
		/**客服 */
		public static String CUSOMER_SERVICE = "/mobi/expert/ExpertAction/queryCustomerService.mobi";
		/** 用户是否 收藏点赞*/
		public static String QUERY_MYLIKES = "/mobi/user/WebUserAction/queryMyLikes.mobi";
		/**获取用户预约单数 */
		public static String GET_ORDER_NUM = "/mobi/order/OrderAction/getOrderNum.mobi";
		
		/***********言论相关协议*********/
		public static String ALL_OPINION_LIST = "/mobi/opinion/OpinionAction/query.mobi";
		
		/***********专家相关协议*********/
		/**全部标签查询 */
		public static String ALL_TAG_SELECT = "/mobi/tag/TagAction/query.mobi";
		/**问答发布的提交接口 */
		public static String ASK_SUBMIT_DATA= "/mobi/question/QuestionAction/ask.mobi";
		/** 发方案*/
		public static String PUBLISH_PLAN= "/mobi/plan/PlanAction/addPlan.mobi";
		/**申请专家 */
		public static String APPLY_EXPERT = "/mobi/expert/ExpertAction/applyExpert.mobi";
		/**订阅 */
		public static String SWITCH_SUBSCIBE= "/mobi/expert/ExpertAction/switchSubscibe.mobi";
		/**用户中心 */
		public static String QUERY_USER_CENTER = "/mobi/user/WebUserAction/queryUserCenter.mobi";
		
		/*用户删除评论。*/
		public static String COMMENT_DELETE = "/mobi/commentReply/CommentReplyAction/delete.mobi";
		
		/**
		 * AlipayCode
		 */
		public static String ALIPAY = "/alipay.pay";
		
		/** 分享*/
		public static String SHARE = "/mobi/share/ShareAction/share.mobi";
		/** 用户行为*/
		public static String ACTION = "/mobi/action/UserAction/action.mobi";
		/** 用户行为状态*/
		public static String ACTION_STATUS = "/mobi/action/UserAction/actionStatus.mobi";
		/** 升级*/
		public static String UPGRADE_INFO = "/mobi/upgrade/UpgradeAction/upgradeInfo.mobi";
		/**设置消息状态*/
		public static final String INFORMSTATUSE = "/mobi/msg/MsgAction/setMsgStatus.mobi";
		/**推送消息状态查询*/
		public static String USER_MSG_GET = "/mobi/msg/MsgAction/messageHint.mobi";
		/**查询推送设置*/
		public static String SETTING_STATUSE_SEARCH = "/mobi/pushset/PushSetAction/queryPushSet.mobi";
		/**推送设置修改*/
		public static String SETTING_STATUSE_CHANGE = "/mobi/pushset/PushSetAction/setPushSet.mobi";
		
		/** 常见问题 */
		public static final String FAQ = "/mobi/question/QuestionAction/query.mobi";
		
		/**轮播接口 */
		public static final String ADVERTISEMENT = "/mobi/advert/AdvertAction/selectBanner.mobi";
		
		/** 发布言论 */
		public static String	PUBLISH	= "/mobi/opinion/OpinionAction/publish.mobi";
		
		/**
		 * 查看他人信息
		 */
		public static String	QueryUserInfoById	= "/mobi/user/WebUserAction/queryUserInfoById.mobi";
		/** 发帖*/
		public static String USER_POST_TIE = "/mobi/forum/PostAction/post.mobi";
		
	}

}
