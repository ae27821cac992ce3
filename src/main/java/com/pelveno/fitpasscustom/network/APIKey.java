package com.pelveno.fitpasscustom.network;

/**
 * These are static final ints, so callers inline them at compile time, and changing a value needs
 * those callers rebuilt. The values fall in separate runs: 1001 to 1031, then 1143, then 1450,
 * then 1550 to 1553. Add a new key only after checking it against every value already listed here.
 */
public class APIKey {
    //获取验证码
    public static final int OBTAIN_VERIFICATIONCODE = 1001;
    //验证验证码
    public static final int JUDGEVERIFICATIONCODE = 1002;
    //创建客户端账户
    public static final int CREATE_USER = 1003;
    //用户登录
    public static final int USER_LOGIN = 1004;
    //忘记密码验证
    public static final int RESETPASSWORDCODE = 1005;
    //忘记密码验证验证码
    public static final int CHECKRESETCODE = 1006;
    //重置密码
    public static final int RESETPASSWORD = 1007;
    //获取教育资源教练列表
    public static final int GETEDUCATIONCOACHLIST = 1008;
    //获取用户参加的团课信息
    public static final int GETUSERJOINTUANLIST = 1009;
    //微信验证登录
    public static final int WECHATLOGIN = 1010;
    //上传头像
    public static final int UPLOADIMGFILE = 1011;
    //修改用户基本信息
    public static final int UPDATECLIENTINFO = 1012;
    //团课课程列表
    public static final int TUANCLASSLIST = 1013;
    //团课课程详情
    public static final int TUANCLASSDETAILS = 1014;
    //生成团课订单
    public static final int BUYTUANCLASS = 1015;
    //退订团课
    public static final int CANCELTUANCLASS = 1016;
    //团课结束
    public static final int TUANCLASSEND = 1017;
    //团课点评
    public static final int TUANCLASSEVALUATE = 1018;
    //活动列表
    public static final int ACTIVITYLIST = 1019;
    //点评私教课程
    public static final int PRIVATEEVALUATE = 1020;
    //城市教练数量
    public static final int CITYCOACHNUM = 1021;
    //教练详情
    public static final int COACHDETAILS = 1022;
    //教练评价列表
    public static final int EVALUATELIST = 1023;
    //获取私教课列表
    public static final int PRIVATECOACHLIST = 1024;
    //订购教练课程
    public static final int SETUPCOACHINDENT = 1025;
    //私教课程订单支付状态检测
    public static final int CHECKPRIVATECOACHINDENT = 1026;
    //取消私教课程订单
    public static final int CANCLEORDER = 1027;
    //完成课程
    public static final int ORDEREND = 1028;
    //修改个人资料
    public static final int USERINFO = 1029;
    //获取头像
    public static final int OBTAIN_HEAD = 1030;
    //修改密码
    public static final int CHANGEPASSWORD = 1143;
    //团课报名结果获取
    public static final int BUYTUANCLASSDETAILS = 1031;
    //热门城市列表
    public static final int OBTAINHOTCITYS = 1450;
    //获取用户信息
    public static final int OBTAINUSERINFO = 1551;
    //更新用户信息
    public static final int UPDATAUSERINFO = 1550;
    //团课投诉
    public static final int TUANCOMPLAIN = 1552;
    //私教投诉
    public static final int PRIVATECOMPLAIN = 1553;

}
