package jp.garsazo.myworks.progressv2.data

/**
 * Remote copy of the project groups. The code in the build only constructs it (TaskActivity,
 * SyncRepository) and calls none of its members yet, so it has none.
 */
class ProjectGroupRemoteRepository
