/*
 * Holds six string fields that are filled through the nested Builder and can be changed afterwards
 * through setters. The builder copies its values into the bean once, in the constructor, so
 * builder calls made after build do not reach a bean already built.
 */
package com.talvevo.shenggongshang.crypto.bean;

public class ReceiveCheckBean {

    private String verifyMode;
    private String signValue;
    private String pdfInfo;
    private String systemId;
    private String docId;
    private String referenceId;

    /**
     * Public, so it can also be called with a builder directly; any field the builder never set
     * stays null.
     */
    public ReceiveCheckBean(Builder builder){
        this.verifyMode = builder.verifyMode;
        this.signValue = builder.signValue;
        this.pdfInfo = builder.pdfInfo;
        this.systemId = builder.systemId;
        this.docId = builder.docId;
        this.referenceId = builder.referenceId;

    }
    public String getVerifyMode() {
        return verifyMode;
    }

    public void setVerifyMode(String verifyMode) {
        this.verifyMode = verifyMode;
    }

    public String getSignValue() {
        return signValue;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public String getPdfInfo() {
        return pdfInfo;
    }

    public void setPdfInfo(String pdfInfo) {
        this.pdfInfo = pdfInfo;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * Each setter stores its value and returns the same builder so calls chain, as in new
     * Builder().docId(a).systemId(b).build(). Setting a field twice keeps the last value.
     */
    public static class Builder {
        private String verifyMode;
        private String signValue;
        private String pdfInfo;
        private String systemId;
        private String docId;
        private String referenceId;

        public ReceiveCheckBean.Builder verifyMode(String verifyMode) {
            this.verifyMode = verifyMode;
            return this;
        }

        public ReceiveCheckBean.Builder signValue(String signValue) {
            this.signValue = signValue;
            return this;
        }

        public ReceiveCheckBean.Builder pdfInfo(String pdfInfo) {
            this.pdfInfo = pdfInfo;
            return this;
        }

        public ReceiveCheckBean.Builder systemId(String systemId) {
            this.systemId = systemId;
            return this;
        }

        public ReceiveCheckBean.Builder docId(String docId) {
            this.docId = docId;
            return this;
        }

        public ReceiveCheckBean.Builder referenceId(String referenceId) {
            this.referenceId = referenceId;
            return this;
        }


        /**
         * Each call makes a new bean from the builder's current values, so one builder can produce
         * several beans.
         */
        public ReceiveCheckBean build() {
            return new ReceiveCheckBean(this);
        }

    }
}
