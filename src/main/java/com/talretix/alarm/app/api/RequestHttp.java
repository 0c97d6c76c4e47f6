/*
 * Holds the server request paths as public, reassignable static strings in two forms. One form has
 * numbered placeholders such as {0} in the query. The other is a ';'-separated pattern of a path
 * followed by form field names, the format that HttpPost and HttpPostImage split in httpPost.
 * Neither class fills in {n} placeholders, and a string without ';' passed to them becomes the
 * whole url with no fields.
 */
package com.talretix.alarm.app.api;

public class RequestHttp {

	public static String URL_PREFIX = "";

	public static String SYSTIME = "/system/time";

	public static String SYSTEM_HOSTS = "http://m2m.firealarm.example:8080/system/hosts";

	public static String VERSION = "/version/getVersion";

	/**
	 * {0} is the page and {1} the company id; both must be replaced before the string is
	 * requested.
	 */
	public static String WORK_ORDER_LIST = "/workOrder/getList?pageId={0}&companyId={1}";//获取工单列表

	public static String STATISTICAL_LIST = "/statistical/getList?pageId={0}&companyId={1}&dateTime={2}";  //报警统计

	public static String STATISTICAL_COMPANY_LIST = "/statistical/companyList?pageId={0}"; //行政区域报警统计

	public static String STATISTICAL_DETAIL = "/statistical/detail"; //报警单位查询列表

	/**
	 * Five field names, so the request takes six arguments: this string, then values for userName,
	 * password, verificationCode, verificationCodeId and wifiMac in that order.
	 */
	public static String USER_SIGNIN = "/user/signIn;userName;password;verificationCode;verificationCodeId;wifiMac"; //登录

	public static String HOME_BANNER = "/home/banner"; //获取首页banner列表

	public static String PATROL_QUERY = "/personManager/patrolQuery?pageId={0}&companyId={1}"; //巡查记录

	/**
	 * One field name, so the call takes this string plus a companyId value.
	 */
	public static String GET_ONDUTY_PERSON = "/personManager/getOnDutyPerson;companyId"; //获取在岗人员

	public static String GET_CHECKDUTY_LIST = "/personManager/getCheckDutyList;pageId;companyId"; //获取岗位签到列表

	public static String CHECK_DUTY = "/personManager/checkDuty?companyId={0}";

	public static String WORK_REPLY = "/workOrder/replyOrder;workOrderId;content"; //回复工单

	public static String USER_SIGNOUT = "/user/signout";//用户退出

	/**
	 * Field order differs from USER_SIGNIN (verificationCodeId before verificationCode), and
	 * values must follow it since they pair by position.
	 */
	public static String USER_REGISTER = "/user/register;userName;password;verificationCodeId;verificationCode;provinceId;companyId";

	public static String NEED_VERIFICATIONCODE = "/utility/needVerificationCode?type={0}";  //获取验证码

	public static String GET_COMPANY_LIST = "/company/getCompanyList?pageId={0}&keyword={1}&provinceId={2}"; //注册时获取单位列表

	/**
	 * No field names and no placeholders, so as a pattern it posts an empty form.
	 */
	public static String SEARCH_PASSWORD = "/user/searchPassword"; //忘记密码

	public static String CREATE_ORDER = "/payment/createOrder;payDurationFlag"; //生成支付订单
	
	public static String GET_PROVINCELIST = "/locationInfo/getProvinceList";

	public static String GET_PREFECTURE_LEVEL_CITYLIST = "/locationInfo/getPrefectureLevelCityList"; //获取市列表

	public static String GET_COUNTYLIST= "/locationInfo/getCountyList?cityId={0}"; //获取县/区列表

	public static String GET_PAYMENTRECORD_LIST = "/paymentInfo/getPaymentRecordList?pageId={0}"; //获取缴费记录

	public static String GET_PAYMENTRECORDLIST_BYUSERID = "/paymentInfo/getPaymentRecordListByUserId?pageId={0}&userId={1}"; //获取个人缴费记录

	public static String GET_COMPANYONLINE_DETAIL = "/statistics/getCompanyOnlineDetail?companyId={0}"; 

	public static String GET_PAY_DURATION_LIST = "/payment/getPayDurationList";

	/**
	 * Six field names, so seven arguments; pageId comes last here, while GET_ALARMLIST_EQUIPMENT
	 * puts it first.
	 */
	public static String GET_COMPANY_STATISTICS_LIST = "/statistics/getCompanyStatisticsList;prefectureLevelCityId;countyId;startTime;endTime;keyword;pageId";

	public static String GET_ALARMLIST = "/alarm/getAlarmList;companyId;pageId;dateTime"; 

	public static String GET_EQUIPMENT_DETAIL = "/equipmentInfo/getEquipmentDetail?equipmentId={0}";

	public static String GET_ALARMDETAIL= "/alarm/getAlarmDetail?alarmId={0}&flag={1}";

	public static String GET_SYSTEMMESSAGE_LIST = "/systemMessage/getSystemMessageList?pageId={0}";

	public static String GET_ACCOUNTLIST_OF_COMPANY = "/company/getAccountListOfCompany?pageId={0}&companyId={1}";

	public static String PAY_ORDER = "/payment/payOrder?orderId={0}&payType={1}";

	public static String GET_USER_INFO = "/company/getUserCompanyInfo";

	public static String GET_OPERATORINFO = "/operatorInfo/getOperatorInfo";

	public static String GET_DEVICEVIDEO_INFO= "/equipmentInfo/getDeviceVideoInfo?companyId={0}";

	public static String GET_EQUIPMENTALARM_DETAIL= "/equipmentInfo/getEquipmentAlarmDetail?alarmId={0}";

	public static String GET_MALFUNCTIONDETAIL="/malfunctionInfo/getMalfunctionDetail?malfunctionId={0}";

	public static String GET_MALFUNCTION_LIST="/malfunctionInfo/getMalfunctionList?pageId={0}&companyId={1}";

	public static String GET_FIRECONTROL_EQUIPMENT_DETAIL="/equipmentInfo/getFireControlEquipmentDetail?equipmentId={0}";

	public static String GET_AREA_LIST = "/locationInfo/getAreaList";

	public static String MODIFY_PASSWORD = "/user/modifyPassword;oldPassword;newPassword"; //修改密码

	public static String INSPECTION_PHOTOS = "/inspection/getPhotos?pageId={0}&companyId={1}"; //巡查图片

	public static String INSPECTION_UPLOADPHOTO = "/inspection/uploadPhoto;desc"; //上传巡查图片

	public static String GET_EQUIPMENT_LIST = "/equipment/getEquipmentList?pageId={0}&companyId={1}"; //获取单位绑定的设备列表

	public static String GET_MAIN_STATUS = "/user/getMainStatus"; //获取Tips

	public static String GET_RFID_LIST ="/equipment/getRFIDList?pageId={0}&companyId={1}"; //获取单位的RFID列表

	public static String EQUIPMENT_SCAN = "/equipment/scan;equipmentId;outTime"; //扫描设备

	public static String EQUIPMENT_SCAN_LIST =  "/equipment/scanList?pageId={0}&companyId={1}";//获取单位的某个RFID扫描信息列表

	public static String ALARM_PROCESS = "/alarm/process?alarmId={0}"; //报警处理

	public static String GET_ALARMLIST_EQUIPMENT = "/alarm/getAlarmListByEquipmentId;pageId;equipmentId"; //根据设备ID获取报警列表

	public static String WORKORDER_DETAIL = "/workOrder/detail?workOrderId={0}"; //获取工单

	public static String PROPAGANDA_DETAIL = "/propaganda/detail?propagandaId={0}"; //查询消防宣传详情

	public static String PROPAGANDA_LIST = "/propaganda/getList?pageId={0}&companyId={1}"; //查询消防宣传信息列表

	public static String GET_ORDER_INFO = "/payment/getOrderInfo?orderId={0}"; //查询订单信息

	public static String GET_MAINTENANCE_INFO_LIST = "/maintenance/getMaintenanceInfoList?pageId={0}&companyId={1}"; //查询巡检项目列表

	/**
	 * Four placeholders, {0} to {3}: page, maintenance id, start time and end time.
	 */
	public static String GET_MAINTENANCE_RECORD_LIST = "/maintenance/getMaintenanceRecord?pageId={0}&maintenanceId={1}&maintenanceStartTime={2}&maintenanceEndTime={3}";//设备清洗记录列表

	public static String WORKORDER_SENDORDER = "/workOrder/sendOrder;content"; //创建工单
	
	/**
	 * The field name is id, not workOrderId as in WORK_REPLY.
	 */
	public static String WORKORDER_DELETE = "/workOrder/delete;id"; //删除工单

	public static String SEND_CHANNELID = "/systemMessage/sendChannelId;channelId"; //绑定推送channelId

}
