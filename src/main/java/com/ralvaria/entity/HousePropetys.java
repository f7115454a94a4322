/*
 * Holds one housing listing as a mutable bean, with nearly every attribute kept as a String and
 * only loan kept as an int. Callers fill it through the setters, then call checkBuyHouse or
 * checkRentHouse before submitting. Each validator walks a fixed list of required fields in order
 * and stops at the first one that StringTools.isNullOrEmpty reports as missing. It returns that
 * field's Chinese label followed by "不能为空", or an empty string when every checked field is
 * present. The two validators read the same fields but require different sets.
 */
package com.ralvaria.entity;

import com.android.util.StringTools;

public class HousePropetys {
	private String houseId;//房源ID
	private String housetype;//房屋性质（出售，求购 等等）
	private String arealocal;//区域
	private String community;//小区
	private String address;//地址
	private String room;//室（房型）
	private String hall;//厅（房型）
	private String toilet;//卫（房型）
	private String building;//楼层
	private String alllayer;//总层数
	private String area;//面积
	private String housemny;//起始价格
	private String housedirection;//房屋朝向
	private String buildingage;//建筑年限
	private String housefacility;//房屋配套(二手房),房源设施(出租房)
	private String trafficstatus;//交通配套
	private String memo;//描述
	private String linkpsn;//联系人
	private String tel;//热线
	private String phone;//手机号
	/**
	 * The only primitive field, so it starts at 0 rather than null, and neither validator looks at
	 * it.
	 */
	private int loan;//贷款
	private String validityday;//有效期
	private String jiegou;//建筑结构（二手房）
	private String childLocal;//区域地段
	
	//出让房
	private String tableType;//房源类型（求购、求租、出售、出租）
	/**
	 * Holds a short code string rather than a display label; nothing in this class reads it.
	 */
	private String type;//二手房类型 bj sale 二手房 rent 出租房
	private String prodpower;//建筑面积（出售）
	/**
	 * Coordinates are kept as raw strings and are never parsed or range-checked here.
	 */
	private String latitude;//纬度（百度地图使用）
	private String longitude;//经度（百度地图使用）
	private String deposittype;//付款方式（出租）
	private String pay_type;//佣金
	private String decorateStatus;//装修

	//求购求租属性
	private String nianxian;//产权年限
	private String yuegong;//月供
	private String shoufu;//首付
	
	// 拓展
	private String features;//房源特色
	private String guanggao;//广告词
	
	//广告发布
	private String useArea;//使用面积
	
	//内网接口参数
	private String statusType;//租赁状态
	private String bedroomType;//床位类型
	private String limitType;//限制类型（是否允许做饭，限制）
	private String titleName;//标题
	private String userId;//用户主键
	private String rentType;//出租类型（整租、主卧、次卧）
	private String fileimg;//上传图片
	
	/**
	 * Stored and returned unchanged; no method in this class builds or splits this string.
	 */
	private String device;//内网房源信息字符拼接串

	public String getHouseId() {
		return houseId;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	public String getHousetype() {
		return housetype;
	}
	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}
	public String getTableType() {
		return tableType;
	}
	public void setTableType(String tableType) {
		this.tableType = tableType;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getArealocal() {
		return arealocal;
	}
	public void setArealocal(String arealocal) {
		this.arealocal = arealocal;
	}
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public String getHall() {
		return hall;
	}
	public void setHall(String hall) {
		this.hall = hall;
	}
	public String getToilet() {
		return toilet;
	}
	public void setToilet(String toilet) {
		this.toilet = toilet;
	}
	public String getBuilding() {
		return building;
	}
	public void setBuilding(String building) {
		this.building = building;
	}
	public String getAlllayer() {
		return alllayer;
	}
	public void setAlllayer(String alllayer) {
		this.alllayer = alllayer;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getHousemny() {
		return housemny;
	}
	public void setHousemny(String housemny) {
		this.housemny = housemny;
	}
	public String getProdpower() {
		return prodpower;
	}
	public void setProdpower(String prodpower) {
		this.prodpower = prodpower;
	}
	public String getHousedirection() {
		return housedirection;
	}
	public void setHousedirection(String housedirection) {
		this.housedirection = housedirection;
	}
	public String getBuildingage() {
		return buildingage;
	}
	public void setBuildingage(String buildingage) {
		this.buildingage = buildingage;
	}
	public String getHousefacility() {
		return housefacility;
	}
	public void setHousefacility(String housefacility) {
		this.housefacility = housefacility;
	}
	public String getTrafficstatus() {
		return trafficstatus;
	}
	public void setTrafficstatus(String trafficstatus) {
		this.trafficstatus = trafficstatus;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getLinkpsn() {
		return linkpsn;
	}
	public void setLinkpsn(String linkpsn) {
		this.linkpsn = linkpsn;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getValidityday() {
		return validityday;
	}
	public void setValidityday(String validityday) {
		this.validityday = validityday;
	}
	/**
	 * This pair and getDeposittype/setDeposittype further down read and write the same deposittype
	 * field, so a value set through either pair is visible through the other.
	 */
	public String getDepositType() {
		return deposittype;
	}
	public void setDepositType(String deposit_type) {
		this.deposittype = deposit_type;
	}
	/**
	 * Shares the pay_type field with getPay_type/setPay_type, so both pairs see the same value.
	 */
	public String getPayType() {
		return pay_type;
	}
	public void setPayType(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getDecorateStatus() {
		return decorateStatus;
	}
	public void setDecorateStatus(String decorateStatus) {
		this.decorateStatus = decorateStatus;
	}
	public String getStatusType() {
		return statusType;
	}
	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}
	public String getBedroomType() {
		return bedroomType;
	}
	public void setBedroomType(String bedroomType) {
		this.bedroomType = bedroomType;
	}
	public String getLimitType() {
		return limitType;
	}
	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRentType() {
		return rentType;
	}
	public void setRentType(String rentType) {
		this.rentType = rentType;
	}
	public String getChildLocal() {
		return childLocal;
	}
	public void setChildLocal(String childLocal) {
		this.childLocal = childLocal;
	}
	public String getFileimg() {
		return fileimg;
	}
	public void setFileimg(String fileimg) {
		this.fileimg = fileimg;
	}
	/**
	 * Alias of getDepositType/setDepositType above; both pairs use the single deposittype field.
	 */
	public String getDeposittype() {
		return deposittype;
	}
	public void setDeposittype(String deposittype) {
		this.deposittype = deposittype;
	}
	/**
	 * Alias of getPayType/setPayType above, backed by the same pay_type field.
	 */
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getUseArea() {
		return useArea;
	}
	public void setUseArea(String useArea) {
		this.useArea = useArea;
	}
	public String getJiegou() {
		return jiegou;
	}
	public void setJiegou(String jiegou) {
		this.jiegou = jiegou;
	}
	public int getLoan() {
		return loan;
	}
	public void setLoan(int loan) {
		this.loan = loan;
	}
	public String getShoufu() {
		return shoufu;
	}
	public void setShoufu(String shoufu) {
		this.shoufu = shoufu;
	}
	public String getYuegong() {
		return yuegong;
	}
	public void setYuegong(String yuegong) {
		this.yuegong = yuegong;
	}
	public String getNianxian() {
		return nianxian;
	}
	public void setNianxian(String nianxian) {
		this.nianxian = nianxian;
	}
	/**
	 * chanquan is declared at the bottom of the class, but Java fields are visible throughout the
	 * class regardless of where they are declared. Its only check is in checkBuyHouse.
	 */
	public String getChanquan() {
		return chanquan;
	}
	public void setChanquan(String chanquan) {
		this.chanquan = chanquan;
	}
	public String getFeatures() {
		return features;
	}
	public void setFeatures(String features) {
		this.features = features;
	}
	public String getGuanggao() {
		return guanggao;
	}
	public void setGuanggao(String guanggao) {
		this.guanggao = guanggao;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	/**
	 * 验证（在线新增卖房）
	 * @return
	 */
	public String checkBuyHouse()
	{
		// Stays "" when no check fires, so callers can treat an empty result as success.
		String msg="";
		// The chain uses else-if, so only the first missing field is reported. For example, if
		// housetype and area are both empty, the result is "房屋性质不能为空" and area is not mentioned
		// until housetype is filled.
		if(StringTools.isNullOrEmpty(housetype))
		{
            msg="房屋性质";
		}
		else if(StringTools.isNullOrEmpty(arealocal))
		{
			msg="区域";
		}
		else if(StringTools.isNullOrEmpty(community))
		{
			msg="小区名";
		}
		else if(StringTools.isNullOrEmpty(address))
		{
			msg="地址";
		}
		else if(StringTools.isNullOrEmpty(room))
		{
			msg="室";
		}
		else if(StringTools.isNullOrEmpty(hall))
		{
			msg="厅";
		}
		else if(StringTools.isNullOrEmpty(toilet))
		{
			msg="卫";
		}
		else if(StringTools.isNullOrEmpty(building))
		{
			msg="楼层";
		}
		else if(StringTools.isNullOrEmpty(alllayer))
		{
			msg="总层数";
		}
		else if(StringTools.isNullOrEmpty(area))
		{
			msg="面积";
		}
		else if(StringTools.isNullOrEmpty(housemny))
		{
			// housemny is labelled as the sale price here, while checkRentHouse labels the same
			// field as rent.
			msg="售价";
		}
		else if(StringTools.isNullOrEmpty(housedirection))
		{
			msg="房屋朝向";
		}
		else if(StringTools.isNullOrEmpty(housefacility))
		{
			// The missing-field label here comes from the order of the chain, so reordering the
			// checks changes which message the user sees first.
			msg="屋内设备";
		}
		else if(StringTools.isNullOrEmpty(linkpsn))
		{
			msg="联系人";
		}
		else if(StringTools.isNullOrEmpty(phone))
		{
			msg="手机";
		}
        else if(StringTools.isNullOrEmpty(decorateStatus))
        {
            msg="装修程度";
        }
        else if(StringTools.isNullOrEmpty(address))
        {
            msg="地址";
        }
        else if(StringTools.isNullOrEmpty(userId))
        {
            msg="用户主键";
        }
        else if(StringTools.isNullOrEmpty(jiegou))
        {
            msg="建筑结构";
        }
        else if(StringTools.isNullOrEmpty(shoufu))
        {
            // The checks on shoufu, yuegong, nianxian, jiegou and chanquan belong to this method
            // only; checkRentHouse does not require them.
            msg="首付款";
        }
        else if(StringTools.isNullOrEmpty(yuegong))
        {
            msg="月供";
        }
        else if(StringTools.isNullOrEmpty(nianxian))
        {
            msg="产权年限";
        }
        else if(StringTools.isNullOrEmpty(chanquan))
        {
            msg="产权类型";
        }
        else if(StringTools.isNullOrEmpty(housefacility))
        {
            msg="房屋配置";
        }
        // The suffix is added only when a label was set, so success returns "" rather than "不能为空".
        if(!msg.equals("")){
            msg+="不能为空";
        }
		return msg;
	}
	/**
	 * 验证（在线新增出租房）
	 * @return
	 */
	public String checkRentHouse()
	{
		// Uses the same first-missing-field contract as checkBuyHouse. It also requires
		// deposittype, rentType and childLocal, and it does not check jiegou, shoufu, yuegong,
		// nianxian or chanquan.
		String msg="";
		if(StringTools.isNullOrEmpty(housetype)){
			msg="房屋性质";
		}
		else if(StringTools.isNullOrEmpty(arealocal)){
			msg="区域";
		}
		else if(StringTools.isNullOrEmpty(community)){
			msg="小区名";
		}
		else if(StringTools.isNullOrEmpty(address)){
			msg="地址";
		}
		else if(StringTools.isNullOrEmpty(room)){
			// room, hall and toilet share one label, so a gap in any of them produces "房屋户型不能为空"
			// without saying which part is missing.
			msg="房屋户型";
		}
		else if(StringTools.isNullOrEmpty(hall)){
			msg="房屋户型";
		}
		else if(StringTools.isNullOrEmpty(toilet)){
			msg="房屋户型";
		}
		else if(StringTools.isNullOrEmpty(building)){
			msg="楼层";
		}
		else if(StringTools.isNullOrEmpty(alllayer)){
			msg="总层数";
		}
		else if(StringTools.isNullOrEmpty(area)){
			msg="面积";
		}
		else if(StringTools.isNullOrEmpty(housemny)){
			// The same housemny field that checkBuyHouse reports as the sale price.
			msg="租金";
		}
		else if(StringTools.isNullOrEmpty(housedirection)){
			msg="房屋朝向";
		}
		else if(StringTools.isNullOrEmpty(housefacility)){
			msg="屋内设备";
		}
		else if(StringTools.isNullOrEmpty(linkpsn)){
			msg="联系人";
		}
		else if(StringTools.isNullOrEmpty(phone)){
			msg="手机";
		}
		else if(StringTools.isNullOrEmpty(deposittype)){
			msg="付款方式";
		}
		else if(StringTools.isNullOrEmpty(decorateStatus)){
			msg="装修程度";
		}
		else if(StringTools.isNullOrEmpty(address)){
			msg="地址";
		}
		else if(StringTools.isNullOrEmpty(userId)){
			msg="用户主键";
		}
		else if(StringTools.isNullOrEmpty(rentType)){
			msg="出租类型";
		}
		else if(StringTools.isNullOrEmpty(childLocal)){
			msg="区域地段";
		}
		// Converts a bare label into the full message, and leaves an empty result as the success
		// value.
		if(!msg.equals("")){
			msg+="不能为空";
		}
		return msg;
	}

	/**
	 * Read by getChanquan and required by checkBuyHouse only.
	 */
	private String chanquan;//产权

}
