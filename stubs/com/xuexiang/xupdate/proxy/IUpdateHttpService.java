// Stands for XUpdate's IUpdateHttpService: the file download of download.Downloader.
package com.xuexiang.xupdate.proxy;

import download.Downloader;

public interface IUpdateHttpService extends Downloader {
}
