package jp.garsazo.myworks.progressv2.data

/**
 * The daily achieve history (users/{uid}/projects/{pid}/dailies/{yyyy_MM}) is DailyRepository.
 */
typealias DailyRemoteRepository = DailyRepository
