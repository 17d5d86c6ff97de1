/*
 * Serializable holder for one traffic-violation record: when and where it happened, the offence,
 * fines, late fees, totals and handling details, all kept as text. Accessor names follow the field
 * names as they stand, for example getViloationLocation and getReq_no, so callers that map by name
 * must use those exact spellings. Display fields such as TotalFeeLocal and arrdvLocal are set on
 * their own and are never derived from the base values.
 */
package com.jalnotia.manager.dataaccess;

import java.io.Serializable;

public class TrafficBean implements Serializable {

	/**
	 * Pinned stream version, so serialized records still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 违章时间date
	 **/
	private String ViolationTime;
	/** 违章点 **/
	private String ViloationLocation;
	/** 违章行为 **/
	private String ViloationDetail;
	/** 罚款 **/
	private String fines;
	/** 滞纳金 **/
	private String LateFee;
	/** 车管所 **/
	private String arrdv;
	/** 车管所代码 **/
	private String DealFlag;
	/** 违章编号 **/
	private String ViolationId;
	/** 处理期限 **/
	private String DealTime;
	/** 滞纳金 **/
	private String DealFee;
	/** 罚单编号 **/
	private String Req_no;
	/** 总计 **/
	private String TotalFee;
	/** 退款 **/
	private String Fen;
	/** 处理方式 **/
	private String Potinon;
	/** 显示总计 **/
	private String TotalFeeLocal;
	/** 显示车管所代码 **/
	private String arrdvLocal;
	public String getViolationId() {
		return ViolationId;
	}
	/**
	 * No "this." is needed because the parameter violationId differs in case from the field
	 * ViolationId; giving both the same name would make this line assign the parameter to itself.
	 */
	public void setViolationId(String violationId) {
		ViolationId = violationId;
	}
	public String getViolationTime() {
		return ViolationTime;
	}
	public void setViolationTime(String violationTime) {
		ViolationTime = violationTime;
	}
	public String getViloationLocation() {
		return ViloationLocation;
	}
	public void setViloationLocation(String viloationLocation) {
		ViloationLocation = viloationLocation;
	}
	public String getViloationDetail() {
		return ViloationDetail;
	}
	public void setViloationDetail(String viloationDetail) {
		ViloationDetail = viloationDetail;
	}
	public String getFines() {
		return fines;
	}
	public void setFines(String fines) {
		this.fines = fines;
	}
	public String getLateFee() {
		return LateFee;
	}
	public void setLateFee(String lateFee) {
		LateFee = lateFee;
	}


	/**
	 * arrdvLocal and TotalFeeLocal are separate display copies, and setting arrdv or TotalFee does
	 * not refresh them.
	 */
	public String getArrdvLocal() {
		return arrdvLocal;
	}
	public void setArrdvLocal(String arrdvLocal) {
		this.arrdvLocal = arrdvLocal;
	}
	public String getTotalFeeLocal() {
		return TotalFeeLocal;
	}
	public void setTotalFeeLocal(String totalFeeLocal) {
		TotalFeeLocal = totalFeeLocal;
	}
	public String getFen() {
		return Fen;
	}
	public void setFen(String fen) {
		Fen = fen;
	}
	public String getDealTime() {
		return DealTime;
	}
	public void setDealTime(String dealTime) {
		DealTime = dealTime;
	}
	public String getDealFlag() {
		return DealFlag;
	}
	public void setDealFlag(String dealFlag) {
		DealFlag = dealFlag;
	}
	public String getPotinon() {
		return Potinon;
	}
	public void setPotinon(String potinon) {
		Potinon = potinon;
	}
	/**
	 * LateFee and DealFee carry the same label but are independent fields; neither setter touches
	 * the other.
	 */
	public String getDealFee() {
		return DealFee;
	}
	public void setDealFee(String dealFee) {
		DealFee = dealFee;
	}
	public String getReq_no() {
		return Req_no;
	}
	public void setReq_no(String req_no) {
		Req_no = req_no;
	}
	public String getTotalFee() {
		return TotalFee;
	}
	public void setTotalFee(String totalFee) {
		TotalFee = totalFee;
	}
	public String getArrdv() {
		return arrdv;
	}
	public void setArrdv(String arrdv) {
		this.arrdv = arrdv;
	}


}
