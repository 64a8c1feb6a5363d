/*
 * Holds the face-check settings. Builder collects them through chained setters, and build() wraps
 * that same Builder instead of copying it. Each getter therefore reads the Builder's current
 * field, so later calls on that Builder change an already built Configuration.
 */
package com.dravelin.CTID.facelivedetection;

import com.talvevo.mobile.multi_factor.net.RequestParameters;

public final class  Configuration {

	public static class Builder {
		/**
		 * An int, not a string; CTIDMainActivity passes it to LoadDataTask as the request target,
		 * and it is 0 unless set.
		 */
		private int url;
		private RequestParameters reqBaseParameters;
		private IAuthResp mListener;
		private IRequestType mRequestType;
		/**
		 * By default no file is saved, debug logging is off, and the activity stays open after a
		 * request error or cancel.
		 */
		private boolean isSaved = false;
		private boolean isDebugable = false;
		private boolean isFinishActivity = false;

		public Builder url(int url) {
			this.url = url;
			return this;
		}

		public Builder requestParameters(RequestParameters basePs) {
			this.reqBaseParameters = basePs;
			return this;
		}

		public Builder addListener(IAuthResp listener) {
			this.mListener = listener;
			return this;
		}

		public Builder addHow2Request(IRequestType iRequestType) {
			this.mRequestType = iRequestType;
			return this;
		}

		public Builder setDebugable(boolean isDebugAble) {
			this.isDebugable = isDebugAble;
			return this;
		}

		public Builder setIsSaved(boolean isIsSaved) {
			this.isSaved = isIsSaved;
			return this;
		}

		public Builder setErrorOccurFinishActivity(boolean isFinish) {
			this.isFinishActivity = isFinish;
			return this;
		}

		public Configuration build() {
			// Each call creates a new Configuration, but all of them share this one Builder.
			Configuration config = new Configuration(this);
			return config;
		}
	}

	private Builder mBuilder;

	public Configuration(Builder builder) {
		this.mBuilder = builder;
	}

	public int getUrl() {
		return mBuilder.url;
	}

	public IAuthResp getListener() {
		return mBuilder.mListener;
	}

	public IRequestType getRequestType() {
		return mBuilder.mRequestType;
	}

	public boolean getIsDebugable() {
		return mBuilder.isDebugable;
	}

	public boolean getIsSaved() {
		return mBuilder.isSaved;
	}

	public boolean getIsErrorOccurFinishActivity() {
		return mBuilder.isFinishActivity;
	}

	public RequestParameters getParameters() {
		return mBuilder.reqBaseParameters;
	}
}
