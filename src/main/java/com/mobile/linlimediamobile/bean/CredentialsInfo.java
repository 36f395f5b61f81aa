/*
 * Plain holder for temporary upload credentials: bucket name, access key id and secret, security
 * token and endpoint. There is no validation or expiry tracking, and each field stays null until
 * its setter is called.
 */
package com.mobile.linlimediamobile.bean;

/**
 * 上传图片用的临时凭证(STS)
 */
public class CredentialsInfo {
	private String bucketName;
	private String accessKeyId;
	private String accessKeySecret;
	private String securityToken;
	private String endpoint;

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getAccessKeyId() {
		return accessKeyId;
	}

	public void setAccessKeyId(String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}

	public String getAccessKeySecret() {
		return accessKeySecret;
	}

	public void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}
}
