package com.bririvan.cc.common.api;

/**
 * Retrofit service built by ApiClient.
 */
public interface ApiService {
}
