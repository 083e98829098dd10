// Stand-in for the Yodo1 MAS ad SDK's error: the failure the stand-ins report.
package com.yodo1.mas.error;

public class Yodo1MasError {
}
