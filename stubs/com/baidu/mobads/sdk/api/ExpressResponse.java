// Stand-in for the Baidu ad SDK's express ad response: a type only (the bid readers test for it).
package com.baidu.mobads.sdk.api;

public interface ExpressResponse {
}
