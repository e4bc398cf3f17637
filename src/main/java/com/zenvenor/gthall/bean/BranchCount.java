/*
 * Holds eighteen separate int counters, grouped by name prefix into age, join, party and education
 * sets. Each counter is read and written only through its own getter and setter, and nothing here
 * checks a value or computes a total.
 */
package com.zenvenor.gthall.bean;

public class BranchCount {


	/**
	 * The four age counters are independent values; nothing sums them or checks that they cover
	 * different people, so any total or share has to be computed by whoever reads them.
	 */
	private int age30;
	private int age34;
	private int age45;
	private int age50;
	/**
	 * The join counters are declared in the order 12, 20, 5, 51, not in numeric order. Each getter
	 * and setter name comes from its field name, so renaming a field renames the property it is
	 * reached by.
	 */
	private int join12;
	private int join20;
	private int join5;
	private int join51;
	/**
	 * party0 to party4 are five parallel counters. BranchInfoBean keeps ParyItem lists under the
	 * same five suffixes, but no code here ties a counter to the size of its list.
	 */
	private int party0;
	private int party1;
	private int party2;
	private int party3;
	private int party4;
	/**
	 * The education set is numbered 1 to 5, while the party set is numbered 0 to 4. Every counter
	 * in this class reads 0 until its setter is called.
	 */
	private int education1;
	private int education2;
	private int education3;
	private int education4;
	private int education5;
	public int getAge30() {
		return age30;
	}
	public void setAge30(int age30) {
		this.age30 = age30;
	}
	public int getAge34() {
		return age34;
	}
	public void setAge34(int age34) {
		this.age34 = age34;
	}
	public int getAge45() {
		return age45;
	}
	public void setAge45(int age45) {
		this.age45 = age45;
	}
	public int getAge50() {
		return age50;
	}
	public void setAge50(int age50) {
		this.age50 = age50;
	}
	public int getJoin12() {
		return join12;
	}
	public void setJoin12(int join12) {
		this.join12 = join12;
	}
	public int getJoin20() {
		return join20;
	}
	public void setJoin20(int join20) {
		this.join20 = join20;
	}
	public int getJoin5() {
		return join5;
	}
	public void setJoin5(int join5) {
		this.join5 = join5;
	}
	public int getJoin51() {
		return join51;
	}
	public void setJoin51(int join51) {
		this.join51 = join51;
	}
	public int getParty0() {
		return party0;
	}
	public void setParty0(int party0) {
		this.party0 = party0;
	}
	public int getParty1() {
		return party1;
	}
	public void setParty1(int party1) {
		this.party1 = party1;
	}
	public int getParty2() {
		return party2;
	}
	public void setParty2(int party2) {
		this.party2 = party2;
	}
	public int getParty3() {
		return party3;
	}
	public void setParty3(int party3) {
		this.party3 = party3;
	}
	public int getParty4() {
		return party4;
	}
	public void setParty4(int party4) {
		this.party4 = party4;
	}
	public int getEducation1() {
		return education1;
	}
	public void setEducation1(int education1) {
		this.education1 = education1;
	}
	public int getEducation2() {
		return education2;
	}
	public void setEducation2(int education2) {
		this.education2 = education2;
	}
	public int getEducation3() {
		return education3;
	}
	public void setEducation3(int education3) {
		this.education3 = education3;
	}
	public int getEducation4() {
		return education4;
	}
	public void setEducation4(int education4) {
		this.education4 = education4;
	}
	public int getEducation5() {
		return education5;
	}
	public void setEducation5(int education5) {
		this.education5 = education5;
	}

}
