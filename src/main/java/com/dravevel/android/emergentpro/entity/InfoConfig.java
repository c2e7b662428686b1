/*
 * Mutable holder for the city settings: city name, project title, city type, image addresses,
 * region and coordinates. Strings start as null and coordinates as 0.0 until their setters run.
 * MineActivity reads the city name and project title from the instance kept in
 * SplashActivity.infoConfig.
 */
package com.dravevel.android.emergentpro.entity;

public class InfoConfig {
    private String cityName, projectTitle, cityType, logoImg, defaultImg, region;
    private double lng, lat;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
