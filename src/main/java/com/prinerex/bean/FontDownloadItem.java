package com.prinerex.bean;

/**
 * One character of a downloadable copybook (FontDownloadInfo.chars); no field of it is read.
 */
public class FontDownloadItem {
}
