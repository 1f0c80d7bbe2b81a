/*
 * Carries an expert's profile details and activity counts as text, filled and read through plain
 * accessors. Nothing validates or converts the values, and each one stays null until it is set.
 */
package com.bm.jrfxs.bean;

/**
 * @className ExpertInfo.java
 * @Description 专家信息
 */
public class ExpertInfo {

    private String address;
    /**
     * expertLevel is a string, so levels compare as text unless the caller parses them.
     */
    private String expertLevel;
    private String age;
    private String investAge;
    /**
     * Age and income fields are strings, so a value like "30" must be parsed before comparison and
     * may also hold non-numeric text.
     */
    private String yearIncome;
    private String investField;
    private String riskPrefer;
    /**
     * Contact fields are stored exactly as given, with no format checks.
     */
    private String phone;
    private String email;
    private String qqNumber;
    private String nickName;
    private String usersId;
    /**
     * opinionNum 观点
     */
    private String opinionNum;
    /**
     * questionNum, subscribeNum and opinionNum are counts kept as strings, parsed by whichever
     * caller needs numbers.
     */
    private String questionNum;
    private String subscribeNum;
    /**
     * expertImg is only stored; loading the image is left to the code that reads it.
     */
    private String expertImg;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getYearIncome() {
        return yearIncome;
    }

    /**
     * Writes yearIncome, which getYearIncome returns. Because the setter's name differs from the
     * getter's, tools that pair accessors by JavaBeans naming treat yearIncome as read-only and
     * yearInacome as a separate write-only property.
     */
    public void setYearInacome(String yearInacome) {
        this.yearIncome = yearInacome;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(String subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getOpinionNum() {
        return opinionNum;
    }

    public void setOpinionNum(String opinionNum) {
        this.opinionNum = opinionNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getExpertLevel() {
        return expertLevel;
    }

    public void setExpertLevel(String expertLevel) {
        this.expertLevel = expertLevel;
    }

    public String getExpertImg() {
        return expertImg;
    }

    public void setExpertImg(String expertImg) {
        this.expertImg = expertImg;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getInvestAge() {
        return investAge;
    }

    public void setInvestAge(String investAge) {
        this.investAge = investAge;
    }

    public String getInvestField() {
        return investField;
    }

    public void setInvestField(String investField) {
        this.investField = investField;
    }

    public String getRiskPrefer() {
        return riskPrefer;
    }

    public void setRiskPrefer(String riskPrefer) {
        this.riskPrefer = riskPrefer;
    }

}
