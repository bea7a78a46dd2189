/*
 * Shared values for the backup worker tag, the database name, version codes, request codes,
 * transfer status codes and network timeouts.
 */
package com.fendavia.fendavia.utilities

const val BACKUP_WORKER_TAG = "backup"

const val DATABASE_NAME = "fendavia-db"

const val ONBOARDING_LAST_UPDATED_VERSION_CODE = 1
const val PREMIUM_PLAN_LAST_UPDATED_VERSION_CODE = 1

// Request/Permission/Requirement codes
const val PERMISSIONS_REQUEST_ALL = 0
const val PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1
const val PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2
const val CAMERA_REQUEST_CODE = 43
const val PICK_REQUEST_CODE = 42

// Request Status
const val UPLOAD_REQUEST_STATUS_FAILED = -1
/**
 * Upload and download statuses share the same numbers, from -1 for failed through 2 for processed,
 * so a status must be read with its kind.
 */
const val UPLOAD_REQUEST_STATUS_WAITING = 0
const val UPLOAD_REQUEST_STATUS_BEING_PROCESSED = 1
const val UPLOAD_REQUEST_STATUS_PROCESSED = 2
const val DOWNLOAD_REQUEST_STATUS_FAILED = -1
const val DOWNLOAD_REQUEST_STATUS_WAITING = 0
const val DOWNLOAD_REQUEST_STATUS_BEING_PROCESSED = 1
const val DOWNLOAD_REQUEST_STATUS_PROCESSED = 2

const val DEFAULT_CONNECTION_TIMEOUT = 30000 // 30 seconds
const val DEFAULT_READ_TIMEOUT = 30000 // 30 seconds

// WeChat
const val WX_APP_ID = "YOUR_WX_APP_ID"
