package app.splash

/** 插屏素材配置（[AppConfig.adInsertMaterial]）；代码不读取其字段。 */
class BrandConfig
